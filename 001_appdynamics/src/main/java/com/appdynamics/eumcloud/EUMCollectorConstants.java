/*
 * String constants for the collector: request parameter names, account and resource-timing action
 * and status values, HTTP header names and values, identifiers for counters, executors, caches and
 * limit settings, and a home-directory lookup.
 */
package com.appdynamics.eumcloud;

public class EUMCollectorConstants {

    public static final String EUM_HTTP_APP_KEY = "eumAppKey";
    public static final String EUM_HTTP_LICENSE_KEY = "eumLicenseKey";
    public static final String EUM_HTTP_ACCOUNT_NAME = "accountName";
    /**
     * These values equal RESOURCE_TIMING_ENABLE and RESOURCE_TIMING_DISABLE, so a string matching
     * one pair also matches the other.
     */
    public static final String EUM_HTTP_ACCOUNT_ACTION_ENABLE = "enable";
    public static final String EUM_HTTP_ACCOUNT_ACTION_DISABLE = "disable";

    public static final String EUM_HTTP_ACCOUNT_STATUS_ENABLED = "enabled";
    public static final String EUM_HTTP_ACCOUNT_STATUS_DISABLED = "disabled";

    public static final String RESOURCE_TIMING_ENABLE = "enable";
    public static final String RESOURCE_TIMING_DISABLE = "disable";

    /**
     * A part that itself contains '#' makes a joined key ambiguous to split.
     */
    public static final String EUM_BUCKET_KEY_SEPARATOR = "#";
    public static final String SUCCESS = "Success";
    public static final String HEADER_REFERER = "Referer";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_ORIGIN = "Origin";
    public static final String HEADER_X_REAL_IP = "X-REAL-IP";
    public static final String HEADER_X_FORWARDED_FOR = "X-FORWARDED-FOR";
    public static final String HEADER_AD_X_FORWARDED_FOR = "AD-X-FORWARDED-FOR";
    public static final String REMOTE_ADDRESS = "Remote Address";
    public static final String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
    public static final String ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";
    public static final String ACCESS_CONTROL_ALLOW_CREDENTIALS = "Access-Control-Allow-Credentials";
    public static final String VARY = "Vary";
    public static final String ACCESS_CONTROL_MAX_AGE = "Access-Control-Max-Age";
    /**
     * This is a header value, the Content-Encoding token, not a header name.
     */
    public static final String HEADER_GZIP = "gzip";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String CONTENT_TYPE_TEXTPLAIN = "text/plain";

    /**
     * These strings serve as the identifiers themselves, so changing a value changes the name
     * every lookup uses.
     */
    public static final String COLLECTOR_BUILD_REQUEST_COUNTER_MAP = "CollectorBuildRequestCountMap";
    public static final String COLLECTOR_UPDATE_REQUEST_COUNT_SERVICE = "CollectorUpdateRequestCountExecutorService";
    public static final String COLLECTOR_FAST_UPDATE_REQUEST_COUNT_SERVICE = "CollectorFastUpdateRequestCountExecutorService";


    /**
     * These are setting keys, not intervals; one is named in minutes and the fast one in seconds.
     */
    public static final String COLLECTOR_BUILD_REQUEST_COUNT_UPDATE_MINUTES = "CollectorBuildRequestCountUpdateMinutes";
    public static final String COLLECTOR_FAST_BUILD_REQUEST_COUNT_UPDATE_SECONDS = "CollectorFastBuildRequestCountUpdateSeconds";

    public static final String COLLECTOR_BUILD_CACHE_MAP = "CollectorBuildCacheMap";
    // EUM Cloud Limits Configuration
    public static final String DEFAULT_MAX_SESSION_RESOURCE_SNAPSHOTS_PER_MIN_PER_ACCOUNT_PER_COLLECTOR = "DefaultMaxSessionResourceSnapshotsPerMinPerAccountPerCollector";
    public static final String DEFAULT_MAX_NORMAL_RESOURCE_SNAPSHOTS_PER_MIN_PER_ACCOUNT_PER_COLLECTOR = "DefaultMaxNormalResourceSnapshotsPerMinPerAccountPerCollector";

    public static final String SEND_CRASHES_TO_CRASH_QUEUE = "sendCrashesToCrashQueue";
    /**
     * Reads the com.appdynamics.eumcloud.home system property on each call, falling back to '.',
     * the working directory, when it is unset.
     */
    public static String getEumHomeDir() {
        return System.getProperty("com.appdynamics.eumcloud.home", ".");
    }

}
