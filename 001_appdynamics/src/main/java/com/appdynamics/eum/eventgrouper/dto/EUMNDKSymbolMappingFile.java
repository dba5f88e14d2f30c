/*
 * Holds the metadata of one uploaded NDK symbol file (upload time, GUID, abi and object name) in
 * public fields that Jackson can read or fill. The fluent with* methods each set one field and
 * return the same instance, so a caller can build the object in a single chained expression.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Unknown JSON properties are skipped on read instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMNDKSymbolMappingFile {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.symbol.ndksym";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.symbol.ndksym+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.symbol.ndksym+json;v=2.0";

    public String uploadTime;
    public String GUID;
    public String abi;
    public String objName;
    /**
     * Each instance has its own formatter, so uploadTime is stored as month/day/year with 24-hour
     * time in the JVM default time zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    public EUMNDKSymbolMappingFile withUploadTime(Date uploadTime) {
        // Formats the millisecond count from getTime(), so a null Date throws
        // NullPointerException.
        this.uploadTime = dateFormat.format(uploadTime.getTime());
        return this;
    }
    public EUMNDKSymbolMappingFile withUID(String GUID) {
        this.GUID = GUID;
        return this;
    }
    public EUMNDKSymbolMappingFile withABI(String abi){
        this.abi = abi;
        return this;
    }
    public EUMNDKSymbolMappingFile withObjName(String objName){
        this.objName = objName;
        return this;
    }

    @Override
    public String toString() {
        return "EUMNDKSymbolMappingFile{" +
                "uploadTime='" + uploadTime + '\'' +
                ", GUID='" + GUID + '\'' +
                ", abi='" + abi + '\'' +
                ", objName='" + objName + '\'' +
                ", dateFormat=" + dateFormat +
                '}';
    }
}
