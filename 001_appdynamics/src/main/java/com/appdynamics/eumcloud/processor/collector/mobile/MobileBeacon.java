/*
 * Holds one mobile agent beacon as Jackson reads it from JSON, mostly under short keys such as
 * "av" or "sg". One flat class carries fields for many kinds of events, among them network
 * requests, crashes, UI events, timers, metrics, breadcrumbs, touch points and typed user data;
 * any key absent from the JSON leaves its field null or at its default. The app key arrives under
 * "ky" through setAppKey, while the request-origin fields, the raw beacon string and the
 * JSON-ignored mode are set by code through setters or direct assignment.
 */
package com.appdynamics.eumcloud.processor.collector.mobile;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventBTData;
import com.appdynamics.eumcloud.data.dto.AndroidCrashReport;
import com.appdynamics.eumcloud.data.dto.AndroidNativeCrashReport;
import com.appdynamics.eumcloud.data.dto.AndroidNotRespondingReport;
import com.appdynamics.eumcloud.data.dto.BinaryImage;
import com.appdynamics.eumcloud.data.dto.Breadcrumb;
import com.appdynamics.eumcloud.data.dto.CLRCrashReport;
import com.appdynamics.eumcloud.data.dto.CPUType;
import com.appdynamics.eumcloud.data.dto.DeviceResourceConsumptionMetrics;
import com.appdynamics.eumcloud.data.dto.IOSCrashReport;
import com.appdynamics.eumcloud.data.dto.JavaStackTraceElement;
import com.appdynamics.eumcloud.data.dto.JavaThrowable;
import com.appdynamics.eumcloud.data.dto.MobileTouchPointsTrack;
import com.appdynamics.eumcloud.data.dto.NSError;
import com.appdynamics.eumcloud.data.dto.NativeThread;
import com.appdynamics.eumcloud.data.dto.RecordType;
import com.appdynamics.eumcloud.processor.collector.ABeacon;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobileBeacon extends ABeacon {


	/**
	 * Names an instrumented method by class, method and a class-method flag; getNameOnPlatform
	 * renders it in iOS or Android style.
	 */
	public static class InfoPointMethodIdentifier {

		@JsonProperty("cls")
		public String className;
		@JsonProperty("mth")
		public String methodName;
		@JsonProperty("icm")
		public Boolean isClassMethod;

		public String getNameOnPlatform(String platformName) {
			StringBuilder platformMethodName = new StringBuilder();

			// Platform names match exactly and case-sensitively. Example: cls "Foo", mth
			// "bar:baz:", icm true gives "+[Foo bar_baz_]"; icm false gives a leading '-' instead.
			if ("iOS".equals(platformName)) {
				// On this path icm must be present, since unboxing a null isClassMethod throws
				// NullPointerException, as does a null methodName at replaceAll.
				char scope = isClassMethod.booleanValue() ? '+' : '-';

				platformMethodName.append(scope).append('[').append(this.className).append(' ')
						.append(this.methodName.replaceAll(":", "_")).append(']');

			} else if ("Android".equals(platformName)) {
				// Example: cls "com.x.Foo", mth "bar" gives "com.x.Foo.bar".
				platformMethodName.append(this.className).append('.').append(this.methodName);
			} else {
				// Any other platform name, null or a different case such as "ios", ends here.
				throw new IllegalArgumentException("Unknown platform: " + platformName);
			}

			return platformMethodName.toString();
		}
	}

	/**
	 * These setters write request-origin fields held in ABeacon.
	 */
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setHeaderXForwarded(String headerXForwarded) {
		this.headerXForwarded = headerXForwarded;
	}

	public void setHeaderADXForwarded(String headerADXForwarded) {
		this.headerADXForwarded = headerADXForwarded;
	}

	public void setHeaderXRealIp(String headerXRealIp) {
		this.headerXRealIp = headerXRealIp;
	}

	/**
	 * Returns the stored string as is; setRawBeaconString below is its only writer in this class.
	 */
	@Override
	public String getRawBeaconString() {
		return rawBeaconString;
	}

	public void setRawBeaconString(String rawBeaconString) {
		this.rawBeaconString = rawBeaconString;
	}

	public String type;
	@JsonProperty("av")
	public String appVersion;

	/**
	 * Stays -1 when the JSON has no "avi", whereas the other int field here, uiTag, reads 0 when
	 * absent.
	 */
	@JsonProperty("avi")
	public int versionCode = -1;

	@JsonProperty("sg")
	public String sessionGUID;

	@JsonProperty("psg")
	public String previousSessionGUID;

	public String url;

	/**
	 * Primitive long fields read 0 when their key is absent, so a missing value cannot be told
	 * apart from zero.
	 */
	@JsonProperty("hrc")
	public long httpResponseCode;

	@JsonProperty("st")
	public long startTime;

	@JsonProperty("sut")
	public long startUptime;

	@JsonProperty("et")
	public long endTime;

	@JsonProperty("eut")
	public long endUptime;

	@JsonProperty("hat")
	public String hybridAgentType;

	@JsonProperty("hav")
	public String hybridAgentVersion;

	@JsonProperty("bkgd")
	public Boolean happenedInBackground;

	/**
	 * Boxed Long fields such as this one stay null when absent, unlike the primitive longs above.
	 */
	@JsonProperty("pcl")
	public Long responseContentLength;

	@JsonProperty("qcl")
	public Long requestContentLength;

	@JsonProperty("is")
	public String instrumentationSource;

	@JsonProperty("eid")
	public String eventId;

	@JsonProperty("ec")
	public Long eventCounter;

	/**
	 * Unlike the neighbouring fields, this key is spelled out in full.
	 */
	@JsonProperty("sessionCounter")
	public Integer sessionCounter;

	@JsonProperty("ct")
	public String connectionType;

	@JsonProperty("ctt")
	public String connectionTransitionType;

	@JsonProperty("cct")
	public String currentConnectionType;

	@JsonProperty("pct")
	public String previousConnectionType;

	@JsonProperty("ne")
	public String networkError;

	/**
	 * "dm" and "dmo" equal MANUFACTURER and DEVICE_MODEL in MobileBeaconConstants.
	 */
	@JsonProperty("dm")
	public String manufacturer;

	@JsonProperty("dmo")
	public String deviceModel;

	@JsonProperty("ca")
	public String carrier;

	@JsonProperty("crg")
	public String clientRequestGUID;

	@JsonProperty("sst")
	public String serverSnapshotType;

	@JsonProperty("bts")
	public List<EUMCloudEventBTData> relatedBTs;

	@JsonProperty("bgan")
	public String btGlobalAccountName;

	/**
	 * Primitive boolean, so it reads false when "see" is absent.
	 */
	@JsonProperty("see")
	public boolean hasServerEntryPointErrors;

	/**
	 * "bid" equals MobileBeaconConstants.MOBILE_APP_BUILD_ID.
	 */
	@JsonProperty("bid")
	public String mobileAppBuildId;

	/**
	 * "cap" equals MobileBeaconConstants.MOBILE_CAPABILITIES_KEY.
	 */
	@JsonProperty("cap")
	public Map<String, Integer> capabilitiesMap;

	// region Device Characteristics - App Iq

	@JsonProperty("tm")
	public Long deviceTotalMemoryMB;

	@JsonProperty("uam")
	public Long usedAppMemoryMB;

	/**
	 * These three keys equal the DEVICE_SPECIFICATION_* constants in MobileBeaconConstants, so
	 * both must change together.
	 */
	@JsonProperty("dsm")
	public Long deviceMemoryMB;

	@JsonProperty("dss")
	public Long deviceStorageMB;

	@JsonProperty("dsb")
	public Long deviceBatteryMAH;

	// endregion

	// region Session Frame

	public String sessionFrameName;

	public String sessionFrameUuid;

	// endregion

	// region Crash

	public IOSCrashReport crashReport;

	public AndroidCrashReport androidCrashReport;
	
	// region Device resource consumption metrics

	@JsonProperty("drcm")
	public DeviceResourceConsumptionMetrics deviceResourceConsumptionMetrics;


	// endregion
	public AndroidNotRespondingReport androidNotRespondingReport;

	public AndroidNativeCrashReport androidNativeCrashReport;

	public CLRCrashReport clrCrashReport;

	public String fragmentUuid;

	public String fragmentName;

	public String viewControllerUuid;

	public String viewControllerName;

	public String geo;

	public String ipV4Address;

	public String jailBroken;

	public String groupId;

	public String agentId;

	public JavaStackTraceElement[] javaStackTrace;

	public List<NativeThread> nativeThreads;

	public List<BinaryImage> images;

	public JavaThrowable javaThrowable;

	public NSError nsError;

	@JsonProperty("sev")
	public String severity;

	public CPUType cpuType;

	public String processPath;

	// endregion

	// region Instrumentation

	@JsonProperty("mid")
	public InfoPointMethodIdentifier methodIdentifier;

	@JsonProperty("args")
	public List<String> arguments;

	@JsonProperty("ret")
	public String returnValue;

	@JsonProperty("event")
	public String eventName;

	// endregion

	// region UI Events

    public String uiLabel;

    public String uiAccessibilityLabel;

	/**
	 * Primitive int, so a missing tag reads 0.
	 */
	public int uiTag;

    public String uiResponder;

    public String uiClass;

    public String uiIndex;

    @JsonProperty("activity")
	public String currentActivity;

	@JsonProperty("rootView")
	public String currentRootView;

	// endregion

	// region Timer

	@JsonProperty("timerName")
	public String timerName;

	// endregion

	// region Metric

	@JsonProperty("metricName")
	public String metricName;

	// endregion

	// region AppLifeCycle

	@Deprecated
	@JsonProperty("lifecycleName")
	public String lifecycleName;

	@Deprecated
	@JsonProperty("metricValues")
	public List<Long> metricValues;

	@JsonProperty("val")
	public Long value;

	// endregion

	// region Breadcrumb

	@JsonProperty("bcs")
	public List<Breadcrumb> breadcrumbs;

	@JsonProperty("text")
	public String text;

	// endregion

    public String stackTrace;

    /**
     * User data arrives in five maps split by value type, each keyed by the caller's name; the
     * last holds dates as millisecond timestamps.
     */
    @JsonProperty("userdata")
    public Map<String, String> userdata;

    @JsonProperty("userdataLong")
    public Map<String, Long> userdataLong;

    @JsonProperty("userdataDouble")
    public Map<String, Double> userdataDouble;

    @JsonProperty("userdataBoolean")
    public Map<String, Boolean> userdataBoolean;

    @JsonProperty("userdataDateTimestampMs")
    public Map<String, Long> userdataDateTimestampMs;

	// region Touch Points

	@JsonProperty("cols")
	public Integer tileColumns;

	@JsonProperty("width")
	public Integer screenshotWidth;

	@JsonProperty("height")
	public Integer screenshotHeight;

	@JsonProperty("tiles")
	public String[] tileHashes;

	@JsonProperty("screenshot")
	public String touchPointsScreenshot;

	@JsonProperty("screenshotPre")
	public String touchPointsScreenshotPre;

	// tracks of points the user touched on the UI
	@JsonProperty("tracks")
	public MobileTouchPointsTrack[][] touchPointsTracks;

	// endregion

	// Crash archaeology info
	public boolean fromCrashArchaeologist = false;

	// whether this item should be grouped by agentCode
	public boolean groupByAgentCode=false;

	/* CONSTRUCTORS */

	@JsonProperty("ky")
	public void setAppKey(String appKey) {
		// JSON key "ky" (MobileBeaconConstants.APP_KEY) lands in the app key field inherited from
		// ABeacon through this setter.
		this.appKey = appKey;
	}

	public MobileBeacon() {
		// No-argument constructor, as Jackson field binding requires; the record type is fixed to
		// MOBILE, the other base arguments null or zero.
		super(RecordType.MOBILE, null, null, null, null, null, 0, null);
	}

	/**
	 * These keys match MobileBeaconConstants: "an" is APP_NAME and "osn" is OSNAME.
	 */
	@JsonProperty("an")
	public String appName;

	@JsonProperty("osn")
	public String OSName;

	@JsonProperty("osv")
	public String OSVersion;

	@JsonProperty("agv")
	public String agentVersion;

	/**
	 * Never read from or written to JSON, so it stays null until code assigns it.
	 */
	@JsonIgnore
	public MobileAgentMode mode;

	@Override
	public Map<String, String> asKeyValueMap() {
		// Exposes only the raw beacon string as an immutable one-entry map, whose value is null if
		// none was set.
		return Collections.singletonMap("rawBeaconString", this.rawBeaconString);
	}

	@Override
	public String toString() {
		// Reflection includes every non-static, non-transient field, inherited ones too, so output
		// can be very long for beacons carrying stack traces or screenshots.
		return ReflectionToStringBuilder.toString(this);
	}
}
