/*
 * Describes an application's config by app key, config key, config hash and last update time, as a
 * mutable JSON bean with chained with-setters. Unknown properties are ignored on read, and null
 * strings are omitted on write. lastUpdateTime is a primitive, so it is always written. The class
 * defines no equals or hashCode, so instances compare by identity.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * JSON representation of the config metadata of an EUM application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMAppConfigMetaData {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.appconfigmetadata";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";


    /**
     * Key of the application.
     */
    public String appKey;

    /**
     * Key of the config.
     */
    public String configKey;

    /**
     * Hash of the config.
     */
    public String configHash;


    /**
     * Timestamp of the last config update, in milliseconds.
     */
    public long lastUpdateTime;


    public EUMAppConfigMetaData withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public EUMAppConfigMetaData withConfigKey(String configKey) {
        this.configKey = configKey;
        return this;
    }

    public EUMAppConfigMetaData withConfigHash(String configHash) {
        this.configHash = configHash;
        return this;
    }

    public EUMAppConfigMetaData withLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }


    @Override
    public String toString() {
        // new Date turns the millisecond count into readable text in the JVM's default time zone;
        // an unset 0 prints the epoch instant.
        return "EUMAppConfigMetaData{" +
                "appKey='" + appKey + '\'' +
                "configKey='" + configKey + '\'' +
                "configHash='" + configHash + '\'' +
                "lastUpdateTime='" + new Date(lastUpdateTime) + '\'' +
                "}";
    }
}
