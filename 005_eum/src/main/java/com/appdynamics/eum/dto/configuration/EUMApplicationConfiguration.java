/*
 * Holds an application configuration record of numeric limits, include and exclude pattern lists,
 * enable flags and nested config objects for web, mobile and IoT, read from and written to JSON.
 * All state is in public fields. Each with method assigns one field and returns the same instance,
 * so calls can be chained in any order. The array-taking with methods store a copy of the array
 * they receive, and toString prints every field, expanding arrays element by element.
 */
package com.appdynamics.eum.dto.configuration;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudMobileAgentConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudMobileAppConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudPageConfig;
import com.appdynamics.eumcloud.configuration.dto.EUMMobileCrashConfiguration;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

/**
 * Unknown JSON properties are skipped when Jackson reads this type, so input that carries fields
 * not declared here still deserializes instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMApplicationConfiguration {
	
	/**
	 * The versioned form appends ;v=2.0 to the JSON type, giving
	 * application/vnd.appd.eum.app.config+json;v=2.0.
	 */
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.app.config";
	public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.app.config+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    /**
     * Primitive int and boolean fields default to 0 and false when they are never set or are
     * absent from the input, so a zero limit cannot be told apart from a missing one.
     */
    public int pageLimit;
    public int ajaxLimit;
    public int synthPageLimit;

    public String[] includePages;
    public String[] excludePages;
    public String[] includeVirtualPages;
    public String[] excludeVirtualPages;
    public String[] includeIFrames;
    public String[] excludeIFrames;
    public String[] includeAJAX;
    public String[] excludeAJAX;

    public EUMCloudPageConfig eumCloudPageConfig;
    /**
     * Boxed Boolean, unlike the other flags, so it can stay null and keep "not given" distinct
     * from false.
     */
    public Boolean webEnabled;

	public int mobileNetworkRequestLimit;
	public int mobileNetworkRequestPerMobileAppLimit;

    /**
     * Mobile and IoT settings reuse the same page config type as the web settings.
     */
    public EUMCloudPageConfig eumCloudMobileConfig;
    public EUMCloudMobileAppConfig[] mobileAppConfig;
	public EUMCloudMobileAgentConfig eumCloudMobileAgentConfig;

    public boolean mobileEnabled;
	public boolean mobileAppBasedNetworkRequestLimit;

	public boolean iotEnabled;
	public EUMCloudPageConfig eumCloudIotConfig;
	public EUMMobileCrashConfiguration mobileCrashConfiguration;

	/**
	 * Each with method returns this, so a configuration can be built in one chained expression;
	 * the object is changed in place, not copied.
	 */
	public EUMApplicationConfiguration withMobileCrashConfiguration(EUMMobileCrashConfiguration mobileCrashConfiguration) {
		this.mobileCrashConfiguration = mobileCrashConfiguration;
		return this;
	}

	public EUMApplicationConfiguration withPageLimit(int pageLimit){
		this.pageLimit = pageLimit;
		return this;
	}

	public EUMApplicationConfiguration withAjaxLimit(int ajaxLimit){
		this.ajaxLimit = ajaxLimit;
		return this;
	}

	public EUMApplicationConfiguration withSynthPageLimit(int synthPageLimit){
		this.synthPageLimit = synthPageLimit;
		return this;
	}

	public EUMApplicationConfiguration withIncludePages(String[] includePages){
		// Copies the array so that later changes to the caller's array do not reach this object.
		// The copy is shallow, and a null argument throws NullPointerException at .length. Public
		// fields assigned directly get no such copy.
		this.includePages = Arrays.copyOf(includePages,includePages.length);
		return this;
	}

	public EUMApplicationConfiguration withExcludePages(String[] excludePages){
		this.excludePages = Arrays.copyOf(excludePages,excludePages.length);
		return this;
	}

	public EUMApplicationConfiguration withIncludeVirtualPages(String[] includeVirtualPages){
		this.includeVirtualPages = Arrays.copyOf(includeVirtualPages,includeVirtualPages.length);
		return this;
	}

	public EUMApplicationConfiguration withExcludeVirtualPages(String[] excludeVirtualPages){
		this.excludeVirtualPages = Arrays.copyOf(excludeVirtualPages,excludeVirtualPages.length);
		return this;
	}

	public EUMApplicationConfiguration withIncludeIFrames(String[] includeIFrames){
		this.includeIFrames = Arrays.copyOf(includeIFrames,includeIFrames.length);
		return this;
	}

	public EUMApplicationConfiguration withExcludeIFrames(String[] excludeIFrames){
		this.excludeIFrames = Arrays.copyOf(excludeIFrames,excludeIFrames.length);
		return this;
	}

	public EUMApplicationConfiguration withIncludeAJAX(String[] includeAJAX){
		this.includeAJAX = Arrays.copyOf(includeAJAX, includeAJAX.length);
		return this;
	}

	public EUMApplicationConfiguration withExcludeAJAX(String[] excludeAJAX){
		this.excludeAJAX = Arrays.copyOf(excludeAJAX, excludeAJAX.length);
		return this;
	}

	public EUMApplicationConfiguration withPageConfig(EUMCloudPageConfig eumCloudPageConfig){
		this.eumCloudPageConfig = eumCloudPageConfig;
		return this;
	}

	public EUMApplicationConfiguration withWebEnabled(Boolean webEnabled){
		this.webEnabled = webEnabled;
		return this;
	}

	public EUMApplicationConfiguration withMobileNetworkRequestLimit(int mobileNetworkRequestLimit){
		this.mobileNetworkRequestLimit = mobileNetworkRequestLimit;
		return this;
	}

	public EUMApplicationConfiguration withMobileNetworkRequestPerMobileAppLimit(int mobileNetworkRequestPerMobileAppLimit) {
		this.mobileNetworkRequestPerMobileAppLimit = mobileNetworkRequestPerMobileAppLimit;
		return this;
	}

	public EUMApplicationConfiguration withMobilePageConfig(EUMCloudPageConfig eumCloudMobileConfig){
		this.eumCloudMobileConfig = eumCloudMobileConfig;
		return this;
	}

	public EUMApplicationConfiguration withMobileAppConfig(EUMCloudMobileAppConfig[] mobileAppConfig){
		// The copy is shallow: the array is new, but its EUMCloudMobileAppConfig elements are the
		// same objects the caller holds.
		this.mobileAppConfig = Arrays.copyOf(mobileAppConfig, mobileAppConfig.length);
		return this;
	}

	public EUMApplicationConfiguration withMobileEnabled(boolean mobileEnabled){
		this.mobileEnabled = mobileEnabled;
		return this;
	}

	public EUMApplicationConfiguration withMobileAppBasedNetworkRequestLimit(boolean mobileAppBasedNetworkRequestLimit){
		this.mobileAppBasedNetworkRequestLimit = mobileAppBasedNetworkRequestLimit;
		return this;
	}

	public EUMApplicationConfiguration withIotEnabled(boolean iotEnabled){
		this.iotEnabled = iotEnabled;
		return this;
	}

	public EUMApplicationConfiguration withIotPageConfig(EUMCloudPageConfig eumCloudIotConfig){
		this.eumCloudIotConfig = eumCloudIotConfig;
		return this;
	}

	/**
	 * The annotation only silences a warning about an ignored return value; the method still
	 * returns this like the others.
	 */
	@SuppressWarnings("UnusedReturnValue")
	public EUMApplicationConfiguration withMobileAgentConfig(EUMCloudMobileAgentConfig eumCloudMobileAgentConfig) {
		this.eumCloudMobileAgentConfig = eumCloudMobileAgentConfig;
		return this;
	}

	@Override
	public String toString() {
		// Arrays go through Arrays.toString so their contents print, since an array's own toString
		// gives only its type and hash. Nested objects print through their own toString, and a
		// null one appears as "null". Fields are listed in a slightly different order from their
		// declarations, and a new field appears here only if it is added by hand.
		return "EUMApplicationConfiguration{" +
				"pageLimit=" + pageLimit +
				", ajaxLimit=" + ajaxLimit +
				", synthPageLimit=" + synthPageLimit +
				", includePages=" + (includePages == null ? "null" : Arrays.toString(includePages)) +
				", excludePages=" + (excludePages == null ? "null" : Arrays.toString(excludePages)) +
				", includeVirtualPages=" + (includeVirtualPages == null ? "null" : Arrays.toString(includeVirtualPages)) +
				", excludeVirtualPages=" + (excludeVirtualPages == null ? "null" : Arrays.toString(excludeVirtualPages)) +
				", includeIFrames=" + (includeIFrames == null ? "null" : Arrays.toString(includeIFrames)) +
				", excludeIFrames=" + (excludeIFrames == null ? "null" : Arrays.toString(excludeIFrames)) +
				", includeAJAX=" + (includeAJAX == null ? "null" : Arrays.toString(includeAJAX)) +
				", excludeAJAX=" + (excludeAJAX == null ? "null" : Arrays.toString(excludeAJAX)) +
				", eumCloudPageConfig=" + eumCloudPageConfig +
				", webEnabled=" + webEnabled +
				", mobileNetworkRequestLimit=" + mobileNetworkRequestLimit +
				", mobileNetworkRequestPerMobileAppLimit=" + mobileNetworkRequestPerMobileAppLimit +
				", eumCloudMobileConfig=" + eumCloudMobileConfig +
				", mobileAppConfig=" + (mobileAppConfig == null ? "null" : Arrays.toString(mobileAppConfig)) +
				", mobileEnabled=" + mobileEnabled +
				", eumCloudMobileAgentConfig=" + eumCloudMobileAgentConfig +
				", mobileAppBasedNetworkRequestLimit=" + mobileAppBasedNetworkRequestLimit +
				", iotEnabled=" + iotEnabled +
				", eumCloudIotConfig=" + eumCloudIotConfig +
				", mobileCrashConfiguration=" + (mobileCrashConfiguration == null ? "null" : mobileCrashConfiguration.toString()) +
				'}';
	}
}
