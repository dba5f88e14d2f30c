/*
 * Holds the metadata of one uploaded ProGuard mapping file (package name, version, upload time and
 * GUID) in public fields for Jackson. Fluent with* setters each assign one field and return this,
 * so the object can be built in one chain.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMProguardSymbolMappingFile {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.symbol.proguard";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.symbol.proguard+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.symbol.proguard+json;v=2.0";

    public String packageName;

    public String version;
    public String uploadTime;
    public String GUID;

    /**
     * Shared by every withUploadTime call on this instance; the output is month/day/year plus
     * 24-hour time in the JVM default zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    public EUMProguardSymbolMappingFile withUploadTime(Date uploadTime) {
        // A null Date throws NullPointerException here, before the field changes.
        this.uploadTime = dateFormat.format(uploadTime.getTime());
        return this;
    }
    public EUMProguardSymbolMappingFile withUID(String GUID) {
        this.GUID = GUID;
        return this;
    }

    public EUMProguardSymbolMappingFile withPackageName(String package_name){
        this.packageName = package_name;
        return this;
    }

    public EUMProguardSymbolMappingFile withVersion(String version){
        this.version = version;
        return this;
    }

    @Override
    public String toString() {
        // Unlike the NDK entry, values are printed without quotes and the formatter is left out.
        return "EUMProguardSymbolMappingFile{" +
                "uploadTime=" + uploadTime +
                ", GUID=" + GUID +
                ", packageName=" + packageName +
                ", version=" + version +
                '}';
    }
}
