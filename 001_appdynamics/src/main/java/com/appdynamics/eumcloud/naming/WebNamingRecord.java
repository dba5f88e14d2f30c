/*
 * Builds a naming record from a browser record, copying its app key and page type and removing
 * every comma from the page name and the URL.
 */
package com.appdynamics.eumcloud.naming;

import org.apache.commons.lang.StringUtils;
import com.appdynamics.eumcloud.data.dto.BrowserRecord;

public class WebNamingRecord extends NamingRecord {
    public String url;

    public WebNamingRecord(){}

    public WebNamingRecord(BrowserRecord browserRecord) {
        this.appKey = browserRecord.appKey;
        this.pageType = browserRecord.pageType;
        // A null or empty page name becomes "", while a null URL stays null.
        this.currentName = StringUtils.defaultIfEmpty(removeCommas(browserRecord.pageName),"");
        this.url = removeCommas(browserRecord.getURL());
    }

    private String removeCommas(String value){
        return value == null ? null : value.replace(",","");
    }
}
