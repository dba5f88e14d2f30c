/*
 * Abstract base for mobile-agent event records. It holds network, device, UI, session, crash and
 * screenshot data as public fields on top of ARecord. A @JsonSubTypes table maps the names ios,
 * android and unknown to concrete subclasses for Jackson's polymorphic handling. Several fields
 * get short or renamed wire keys, and the crash and not-responding reports use the same key under
 * both Jackson and Gson. Device memory, storage, battery and resource-consumption values are
 * private and read through Optional getters.
 */
package com.appdynamics.eumcloud.data.dto;

import com.google.gson.annotations.SerializedName;
import com.appdynamics.eumcloud.processor.collector.mobile.MobileAgentMode;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Adding a new platform subclass means adding a type entry here, or Jackson cannot map its name to
 * a class.
 */
@JsonSubTypes({
        @JsonSubTypes.Type(value = IOSRecord.class, name = "ios"),
        @JsonSubTypes.Type(value = AndroidRecord.class, name = "android"),
        @JsonSubTypes.Type(value = UnknownPlatformMobileRecord.class, name = "unknown"),
})
public abstract class AMobileRecord extends ARecord {
    public AMobileRecord() {
    }

    // Immutable begin/end pair; the constructor does not check that endTime is at or after
    // beginTime.
    public static class TimerInfo {
        public TimerInfo(long beginTime, long endTime) {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }
        public final long beginTime;
        public final long endTime;
    }

    public String applicationName;
    public String platform;
    public long httpStatusCode;
    public String networkError;
    public String instrumentationSource;
    public String hybridAgentType;
    public String hybridAgentVersion;
    public String version;
    // -1 marks an unset version code, because an int field cannot hold null.
    public int androidVersionCode = -1;

    public String mobileAppBuildId;
    public String carrier;
    public String OSVersion;
    public String connectionType;
    public String deviceManufacturer;
    public String deviceModel;
    public String jailBroken;
    // The content lengths are boxed Longs, so a missing length stays null and differs from a real
    // 0.
    public Long responseContentLength;
    public Long requestContentLength;
    public String fullUrl;
    public String activity;
    public String rootViewController;


    public String uiEventName;
    public String uiLabel;
    public String uiAccessibilityLabel;
    public String uiResponder;
    public String uiClass;
    // Primitive, so an absent tag reads as 0.
    public int uiTag;
    public String uiIndex;

    // Boxed, so a missing counter stays null instead of 0.
    public Integer sessionCounter;
    public String sessionFrameName;
    public String sessionFrameUuid;


    public String fragmentUuid;

    public String fragmentName;

    public String viewControllerUuid;
    public String viewControllerName;


    // Starts as an empty list, so callers can append without a null check unless it is replaced
    // with null.
    public List<String> methodNames = new ArrayList<>();

    public List<Breadcrumb> breadcrumbs;

    public Map<String, Integer> capabilitiesMap;

    public String systemEventType;
    public String connectionTransitionType;
    public String previousConnectionType;
    public String currentConnectionType;
    public Boolean happenedInBackground;

    public boolean fromCrashArchaeologist;

    public boolean groupByAgentCode;

    public MobileAgentMode mode;
    public Long reportedDuration;
    public boolean durationTruncated;

    // Both annotations give the same wire key, so Jackson and Gson read and write this field as
    // "crashReport" rather than by its Java name.
    @JsonProperty("crashReport")
    @SerializedName("crashReport")
    public IOSCrashReport iosCrashReport;

    @JsonProperty("notRespondingReport")
    @SerializedName("notRespondingReport")
    public AndroidNotRespondingReport androidNotRespondingReport;

    // No rename annotation, so this field is keyed by its Java name.
    public AndroidCrashReport androidCrashReport;

    public AndroidNativeCrashReport androidNativeCrashReport;

    public CLRCrashReport clrCrashReport;

    public String stackTrace;

    public JavaStackTraceElement[] javaStackTrace;
    public JavaStackTraceElement[] retracedJavaStackTrace;

    public List<NativeThread> nativeThreads;

    public List<BinaryImage> images;

    public JavaThrowable javaThrowable;
    public JavaThrowable retracedJavaThrowable;

    public String buildIdOfPrgMappingUsedDuringRetrace;

    public NSError nsError;

    // The @JsonProperty fields from here down are read and written under short keys, such as
    // "sev", "bctxt", "val", "cols" and "tiles", not their field names.
    @JsonProperty("sev")
    public String severity;
    public boolean symbolicated;


    public CPUType cpuType;
    public String processPath;

    // Starts empty; the annotation suppresses a FindBugs report on this public field.
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public List<TimerInfo> timerInfos = new ArrayList<>();

    @JsonProperty("bctxt")
    public String breadcrumbText;

    @JsonProperty("val")
    public Long value;

    @JsonProperty("cols")
    public int screenshotColumns;

    @JsonProperty("width")
    public int screenshotWidth;

    @JsonProperty("height")
    public int screenshotHeight;

    @JsonProperty("tiles")
    public String[] screenshotTileHashes;

    @JsonProperty("screenshot")
    public String touchPointsScreenshot;

    @JsonProperty("screenshotPre")
    public String touchPointsScreenshotPre;

    // Two-dimensional array of touch tracks, read and written under the key "tracks".
    @JsonProperty("tracks")
    public MobileTouchPointsTrack[][] touchPointsTracks;

    // Stored as a nullable Long; the getter wraps it with Optional.ofNullable, so an unreported
    // value comes back as Optional.empty() rather than null.
    private Long deviceMemoryMB;
    public Optional<Long> getDeviceMemoryMB() { return Optional.ofNullable(deviceMemoryMB); }
    public void setDeviceMemoryMB(Long deviceMemoryMB) { this.deviceMemoryMB = deviceMemoryMB; }

    // Same pattern as memory: a null stored by the setter reads back as Optional.empty().
    private Long deviceStorageMB;
    public Optional<Long> getDeviceStorageMB() { return Optional.ofNullable(deviceStorageMB); }
    public void setDeviceStorageMB(Long deviceStorageMB) { this.deviceStorageMB = deviceStorageMB; }

    // Same nullable-field and Optional-getter pattern; passing null to the setter marks the value
    // as unreported.
    private Long deviceBatteryMAH;
    public Optional<Long> getDeviceBatteryMAH() { return Optional.ofNullable(deviceBatteryMAH); }
    public void setDeviceBatteryMAH(Long deviceBatteryMAH) { this.deviceBatteryMAH = deviceBatteryMAH; }

    // The resource-consumption object follows the same Optional wrapping, so callers must unwrap
    // it before use.
    private DeviceResourceConsumptionMetrics deviceResourceConsumptionMetrics;
    public Optional<DeviceResourceConsumptionMetrics> getDeviceResourceConsumptionMetrics() { return Optional.ofNullable(deviceResourceConsumptionMetrics); }
    public void setDeviceResourceConsumptionMetrics(DeviceResourceConsumptionMetrics deviceResourceConsumptionMetrics) { this.deviceResourceConsumptionMetrics = deviceResourceConsumptionMetrics; }

    // Some labels differ from the fields they print: deviceName shows deviceModel, timestamp shows
    // the inherited arrivalTime, and androidApplicationBuildId shows mobileAppBuildId. The crash
    // reports are printed through their own toString, and the device values are quoted even though
    // they are numbers.
    @Override
    public String toString() {
        return "AMobileRecord{" +
                "applicationName='" + applicationName + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", networkError='" + networkError + '\'' +
                ", version='" + version + '\'' +
                ", carrier='" + carrier + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", connectionType='" + connectionType + '\'' +
                ", deviceName='" + deviceModel + '\'' +
                ", jailBroken='" + jailBroken + '\'' +
                ", groupId='" + groupId + '\'' +
                ", agentId='" + agentId + '\'' +
                ", timestamp=" + arrivalTime +
                ", sessionCounter=" + sessionCounter +
                ", methodNames=" + methodNames +
                ", eventId=" + eventId +
                ", androidVersionCode=" + androidVersionCode +
                ", androidApplicationBuildId='" + mobileAppBuildId + '\'' +
                ", androidCrashReport='" + androidCrashReport + '\'' +
                ", androidNotRespondingReport='" + androidNotRespondingReport + '\'' +
                ", androidNativeCrashReport='" + androidNativeCrashReport + '\'' +
                ", clrCrashReport='" + clrCrashReport + '\'' +
                ", iosCrashReport='" + iosCrashReport + '\'' +
                ", deviceMemoryMB='" + deviceMemoryMB + '\'' +
                ", deviceStorageMB='" + deviceStorageMB + '\'' +
                ", deviceBatteryMAH='" + deviceBatteryMAH + '\'' +
                '}';
    }
}
