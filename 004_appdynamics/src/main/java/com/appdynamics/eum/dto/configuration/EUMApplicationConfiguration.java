/*
 * Mutable DTO for an application's EUM configuration, read and written by Jackson through its
 * public fields. In code it is built with chained with-methods, each of which sets one field and
 * returns the same instance. Array setters keep a shallow copy of the caller's array, while nested
 * config objects are stored by reference. toString renders each array it prints with
 * Arrays.toString, and prints a null array as the text null.
 */
package com.appdynamics.eum.dto.configuration;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudInfoPointConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudMobileAgentConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudMobileAppConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudPageConfig;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

/**
 * Unknown JSON properties are skipped on deserialization instead of failing, so payloads carrying
 * fields absent here still bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMApplicationConfiguration {
    /**
     * Vendor media type names: the JSON variant adds the +json suffix, and the latest variant also
     * adds a v=2.0 media-type parameter.
     */
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.app.config";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.app.config+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.app.config+json;v=2.0";

    /**
     * Primitive limits and flags default to 0 or false when they are absent from the JSON or never
     * set.
     */
    public int pageLimit;
    public int ajaxLimit;
    public int synthPageLimit;
    /**
     * The include and exclude pattern lists stay null until set, and toString handles that case
     * explicitly.
     */
    public String[] includePages;
    public String[] excludePages;
    public String[] includeIFrames;
    public String[] excludeIFrames;
    public String[] includeAJAX;
    public String[] excludeAJAX;
    public EUMCloudPageConfig eumCloudPageConfig;
    /**
     * Boxed, so unlike the primitive flags it can hold null as well as true and false.
     */
    public Boolean webEnabled;
    public int mobileNetworkRequestLimit;
    public int mobileNetworkRequestPerMobileAppLimit;

    public EUMCloudPageConfig eumCloudMobileConfig;
    /**
     * The withMobileAppConfig setter copies this array, but the element objects remain shared with
     * the caller.
     */
    public EUMCloudMobileAppConfig[] mobileAppConfig;

    /**
     * master flag to turn on and off mobile as a service
     */
    public boolean mobileEnabled;

    public EUMCloudMobileAgentConfig eumCloudMobileAgentConfig;
    public boolean mobileAppBasedNetworkRequestLimit;
    public boolean iotEnabled;
    public EUMCloudPageConfig eumCloudIotConfig;
    public EUMCloudInfoPointConfig infoPointConfig;

    /**
     * Each with-method returns this, so calls chain. For example, new
     * EUMApplicationConfiguration().withPageLimit(100).withAjaxLimit(50) yields pageLimit 100 and
     * ajaxLimit 50 on one object.
     */
    public EUMApplicationConfiguration withPageLimit(int limit) {
        this.pageLimit = limit;
        return this;
    }

    public EUMApplicationConfiguration withAjaxLimit(int limit) {
        this.ajaxLimit = limit;
        return this;
    }

    public EUMApplicationConfiguration withSynthPageLimit(int limit) {
        this.synthPageLimit = limit;
        return this;
    }

    public EUMApplicationConfiguration withIncludePages(String[] includePages) {
        // Arrays.copyOf with the full length makes a same-size copy, so later edits to the
        // caller's array do not reach this field. A null argument throws NullPointerException when
        // .length is read.
        this.includePages = Arrays.copyOf(includePages, includePages.length);
        return this;
    }

    public EUMApplicationConfiguration withExcludePages(String[] excludePages) {
        this.excludePages = Arrays.copyOf(excludePages, excludePages.length);
        return this;
    }

    public EUMApplicationConfiguration withIncludeIFrames(String[] includeIFrames) {
        this.includeIFrames = Arrays.copyOf(includeIFrames, includeIFrames.length);
        return this;
    }

    public EUMApplicationConfiguration withExcludeIFrames(String[] excludeIFrames) {
        this.excludeIFrames = Arrays.copyOf(excludeIFrames, excludeIFrames.length);
        return this;
    }

    public EUMApplicationConfiguration withIncludeAJAX(String[] includeAJAX) {
        this.includeAJAX = Arrays.copyOf(includeAJAX, includeAJAX.length);
        return this;
    }

    public EUMApplicationConfiguration withExcludeAJAX(String[] excludeAJAX) {
        this.excludeAJAX = Arrays.copyOf(excludeAJAX, excludeAJAX.length);
        return this;
    }

    /**
     * Stores the reference as given, so later changes to the passed config object are visible
     * here. Null is accepted.
     */
    public EUMApplicationConfiguration withPageConfig(EUMCloudPageConfig eumCloudPageConfig) {
        this.eumCloudPageConfig = eumCloudPageConfig;
        return this;
    }

    /**
     * Accepts null, which toString prints as webEnabled=null.
     */
    public EUMApplicationConfiguration withWebEnabled(Boolean webEnabled) {
        this.webEnabled = webEnabled;
        return this;
    }

    /**
     * Like the other int setters, this does no range check, so zero or negative values are stored
     * as given.
     */
    public EUMApplicationConfiguration withMobileNetworkRequestLimit (int mobileNetworkRequestLimit) {
        this.mobileNetworkRequestLimit = mobileNetworkRequestLimit;
        return this;
    }

    public EUMApplicationConfiguration withMobileNetworkRequestPerMobileAppLimit (int mobileNetworkRequestPerMobileAppLimit) {
        this.mobileNetworkRequestPerMobileAppLimit = mobileNetworkRequestPerMobileAppLimit;
        return this;
    }

    public EUMApplicationConfiguration withMobilePageConfig(EUMCloudPageConfig eumCloudMobileConfig) {
        this.eumCloudMobileConfig = eumCloudMobileConfig;
        return this;
    }

    public EUMApplicationConfiguration withMobileAppConfig(EUMCloudMobileAppConfig[] mobileAppConfig) {
        // Shallow copy: replacing an element in the caller's array does not affect this field, but
        // mutating an element object does.
        this.mobileAppConfig = Arrays.copyOf(mobileAppConfig, mobileAppConfig.length);
        return this;
    }

    public EUMApplicationConfiguration withMobileEnabled(boolean mobileEnabled) {
        this.mobileEnabled = mobileEnabled;
        return this;
    }

    public EUMApplicationConfiguration withInfoPointConfig(EUMCloudInfoPointConfig eumCloudInfoPointConfig) {
        this.infoPointConfig = eumCloudInfoPointConfig;
        return this;
    }

    public EUMApplicationConfiguration withMobileAppBasedNetworkRequestLimit(boolean mobileAppBasedNetworkRequestLimit) {
        this.mobileAppBasedNetworkRequestLimit = mobileAppBasedNetworkRequestLimit;
        return this;
    }

    public EUMApplicationConfiguration withIotEnabled(boolean iotEnabled) {
        this.iotEnabled = iotEnabled;
        return this;
    }

    public EUMApplicationConfiguration withIotPageConfig(EUMCloudPageConfig eumCloudIotConfig) {
        this.eumCloudIotConfig = eumCloudIotConfig;
        return this;
    }

    public EUMApplicationConfiguration withMobileAgentConfig(EUMCloudMobileAgentConfig eumCloudMobileAgentConfig) {
        this.eumCloudMobileAgentConfig = eumCloudMobileAgentConfig;
        return this;
    }

    @Override
    public String toString() {
        // Null arrays are printed as null explicitly, and other arrays use Arrays.toString. For
        // example, includePages holding /a and /b renders as includePages=[/a, /b].
        return "EUMApplicationConfiguration{" +
                "pageLimit=" + pageLimit +
                ", ajaxLimit=" + ajaxLimit +
                ", synthPageLimit=" + synthPageLimit +
                ", includePages=" + ((includePages == null) ? "null" : Arrays.toString(includePages)) +
                ", excludePages=" + ((excludePages == null) ? "null" : Arrays.toString(excludePages)) +
                ", includeIFrames=" + ((includeIFrames == null) ? "null" : Arrays.toString(includeIFrames)) +
                ", excludeIFrames=" + ((excludeIFrames == null) ? "null" : Arrays.toString(excludeIFrames)) +
                ", includeAJAX=" + ((includeAJAX == null) ? "null" : Arrays.toString(includeAJAX)) +
                ", excludeAJAX=" + ((excludeAJAX == null) ? "null" : Arrays.toString(excludeAJAX)) +
                ", eumCloudPageConfig=" + eumCloudPageConfig +
                ", webEnabled=" + webEnabled +
                ", mobileNetworkRequestLimit=" + mobileNetworkRequestLimit +
                ", mobileNetworkRequestPerMobileAppLimit=" + mobileNetworkRequestPerMobileAppLimit +
                ", eumCloudMobileConfig=" + eumCloudMobileConfig +
                ", mobileAppConfig=" + ((mobileAppConfig == null) ? "null" : Arrays.toString(mobileAppConfig)) +
                ", mobileEnabled=" + mobileEnabled +
                ", eumCloudMobileAgentConfig=" + eumCloudMobileAgentConfig +
                ", mobileAppBasedNetworkRequestLimit=" + mobileAppBasedNetworkRequestLimit +
                ", infoPointConfig=" + infoPointConfig +
                ", iotEnabled=" + iotEnabled +
                '}';
    }
}
