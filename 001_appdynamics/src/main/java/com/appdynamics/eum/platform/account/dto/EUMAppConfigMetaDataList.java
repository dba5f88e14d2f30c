/*
 * Groups application config metadata entries with a last-updated time; both are set through
 * chained with-setters. The list starts as null, not empty, so readers must handle null. NON_NULL
 * omits a null list or timestamp from the written JSON.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import org.joda.time.DateTime;

/**
 * JSON representation of a list of application config metadata.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMAppConfigMetaDataList {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.appconfigmetadatalist";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /**
     * The list of application config metadata.
     */
    public List<EUMAppConfigMetaData> eumAppConfigMetaDataList;

    /**
     * Last update time of {@link #eumAppConfigMetaDataList}.
     */
    public DateTime lastUpdated;


    /**
     * Stores the caller's list reference without copying.
     */
    public EUMAppConfigMetaDataList withEUMAppConfigMetaDataList(List<EUMAppConfigMetaData> eumAppConfigMetaDataList) {
        this.eumAppConfigMetaDataList = eumAppConfigMetaDataList;
        return this;
    }

    public EUMAppConfigMetaDataList withLastUpdated(DateTime lastUpdated) {
        this.lastUpdated = lastUpdated;
        return this;
    }

    @Override
    public String toString() {
        // Each entry prints through its own toString, so every entry's update time appears as a
        // converted Date.
        return "EUMAppConfigMetaDataList{" +
                "eumAppConfigMetaDataList=" + eumAppConfigMetaDataList +
                "lastUpdated=" + lastUpdated +
                "}";
    }

}
