/*
 * Holds REST path templates as string constants, built by joining shorter pieces so that shared
 * prefixes such as the version and account segments are written once. Placeholders are a name in
 * braces, for example {account-id}. There are two families of paths: full paths that start with a
 * version segment, and relative fragments that start with a placeholder and only become usable
 * under some separate base path. Every value is a compile-time constant, so code that uses them
 * gets the text inlined when it is compiled.
 */
package com.appdynamics.eum;

/**
 * Constant values representing the EUM Rest URLs.
 */

@Deprecated
public class EUMRestUrls {

    /**
     * Only the two synthetic license capacity paths use /v1; every other versioned path here is
     * built on VERSION, which is /v2.
     */
    public static final String VERSION_1 = "/v1";
    public static final String VERSION = "/v2";

    // URLs
    public static final String ACCOUNT = "/account/";
    /**
     * These are segment names without braces. The composed paths wrap them in braces to form
     * placeholders, so renaming one renames the placeholder in every path built from it.
     */
    public static final String ACCOUNT_ID = "account-id";
    public static final String APPLICATION = "/application/";
    public static final String APPLICATION_ID = "app-id";
    public static final String MOBILE_APP_NAME = "mobile-app-name";
    /**
     * The value is "version", so every path built from it carries the placeholder {version}, not
     * {mobile-app-version}.
     */
    public static final String MOBILE_APP_VERSION = "version";
    public static final String IOS_DSYM_FILTERSUFFIX = "ios-dsym";
    public static final String PROGUARD_MAPPING_FILTERSUFFIX = "proguard-mapping";
    public static final String SNAPSHOT_ID = "snapshot-id";
    public static final String LICENSE_KEY = "license-key";
    public static final String HMAC_KEY = "hmac-key";
    public static final String DOWNLOAD_METRICS = "/metrics";
    public static final String DOWNLOAD_EVENTS = "/events";

    public static final String CONFIGURATION_ENDPOINT = "/configuration";
    public static final String MOBILE_APP_BUILDS_ENDPOINT = "/mobile-app-no-dsym";
    public static final String RESOURCE_SNAPSHOT_ENDPOINT = "/resource-snapshot";
    public static final String APK_ENDPOINT = "/apk";
    public static final String IOS_DSYM_ENDPOINT = "/ios-dsym";
    public static final String LICENSE_STATE_ENDPOINT = "/state";
    public static final String LATEST_MOBILE_APP_ENDPOINT = "/latest-mobile-app";
    public static final String APPLICATION_ENDPOINT = "/application";
    public static final String LICENSE_ENDPOINT = "/license";
    public static final String LICENSE_TERMS_ENDPOINT = "/terms";
    public static final String EVENT_SERVICE_KEY_ENDPOINT = "/event-service-key";
    public static final String ACCOUNT_MANAGEMENT_ENDPOINT = "/account";
    public static final String SESSION_ENDPOINT = "/session";
    public static final String ACCOUNT_VALIDATION_ENDPOINT = "/validate-account";
    public static final String VERSION_ENDPOINT = "/version";
    public static final String RESOURCE_TIMING_ENDPOINT = "/resource-timing";
    public static final String RESOURCE_TIMING_VIOLATION_ENDPOINT = "/resource-timing-violations";
    public static final String RESOURCE_TIMING_CONFIG_ENDPOINT = "/resource-timing-config";
    public static final String RESOURCE_TIMING_RESET_CONFIG_ENDPOINT = "/resource-timing-reset-config";
    public static final String BT_INFO = "/btInfo";

    /**
     * Yields /v2/account/{account-id}. The char literals join as text because the left operand is
     * already a String; an expression that began with two char literals, such as '{' + '/', would
     * add their numeric codes instead.
     */
    public static final String VERSION_ACCOUNT = VERSION + ACCOUNT + '{' + ACCOUNT_ID + '}';
    /**
     * Yields /v2/account/{account-id}/application/{app-id}, the base for the application-level
     * paths below.
     */
    public static final String VERSION_ACCOUNT_APP = VERSION_ACCOUNT + APPLICATION + '{' + APPLICATION_ID + '}';

    public static final String DOWNLOAD_COMMON = VERSION_ACCOUNT_APP;
    /**
     * Yields /{mobile-app-name}/{version}. APK spells out the same two segments inline rather than
     * reusing this constant, so a change here does not reach APK.
     */
    public static final String MOBILE_INFO = "/" + '{' + MOBILE_APP_NAME + '}' + '/' + '{' + MOBILE_APP_VERSION + '}';
    public static final String CONFIGURE_APPLICATION = VERSION_ACCOUNT_APP + CONFIGURATION_ENDPOINT;
    public static final String MOBILE_APP_BUILDS = VERSION_ACCOUNT_APP + MOBILE_APP_BUILDS_ENDPOINT;
    /**
     * For example: /v2/account/{account-id}/application/{app-id}/resource-snapshot/{snapshot-id}.
     */
    public static final String RESOURCE_SNAPSHOT = VERSION_ACCOUNT_APP + RESOURCE_SNAPSHOT_ENDPOINT + '/' + '{' + SNAPSHOT_ID + '}';
    public static final String APK = VERSION_ACCOUNT_APP + '/' + '{' + MOBILE_APP_NAME + '}' + '/' + '{' + MOBILE_APP_VERSION + '}' + APK_ENDPOINT;
    public static final String UPLOAD_BT_INFO = VERSION_ACCOUNT + BT_INFO;

    // URL for operations with 'account/{account-id}'
    public static final String ACCOUNT_MANAGEMENT = VERSION + ACCOUNT_MANAGEMENT_ENDPOINT;
    /**
     * Ends with a trailing slash, giving /v2/account/{account-id}/application/, because
     * APPLICATION has slashes on both sides, unlike APPLICATION_ENDPOINT.
     */
    public static final String REGISTER_APPLICATION = VERSION_ACCOUNT + APPLICATION;
    public static final String IOS_DSYM = VERSION_ACCOUNT + IOS_DSYM_ENDPOINT;

    /**
     * Nests under the license path, giving /v2/account/{account-id}/license/state; LICENSE_TERMS
     * follows the same pattern with /terms.
     */
    public static final String LICENSE_STATE = VERSION_ACCOUNT + LICENSE_ENDPOINT + LICENSE_STATE_ENDPOINT;
    public static final String LATEST_MOBILE_APP = VERSION_ACCOUNT + LATEST_MOBILE_APP_ENDPOINT;
    public static final String LICENSE = VERSION_ACCOUNT + LICENSE_ENDPOINT;
    public static final String LICENSE_TERMS = VERSION_ACCOUNT + LICENSE_ENDPOINT + LICENSE_TERMS_ENDPOINT;
    public static final String EVENT_SERVICE_KEY = VERSION_ACCOUNT + EVENT_SERVICE_KEY_ENDPOINT;
    /**
     * SESSION, CURRENT_TIME and API_SERVER_VERSION sit directly under /v2, with no account
     * segment.
     */
    public static final String SESSION = VERSION + SESSION_ENDPOINT;
    public static final String UUID = "uuid";
    public static final String GUID = "guid";
    public static final String SYNTH_LICENSE_CAPACITY = VERSION_1 + "/synth-license-capacity";
    public static final String SYNTH_PRIVATE_AGENT_LICENSE_CAPACITY = VERSION_1 + "/synth-private-agent-license-capacity";
    public static final String CURRENT_TIME = VERSION + "/current-time";
    public static final String VALIDATE_ACCOUNT = VERSION_ACCOUNT + ACCOUNT_VALIDATION_ENDPOINT;
    public static final String API_SERVER_VERSION = VERSION + VERSION_ENDPOINT;
    /**
     * These are bare placeholders with no leading slash. The fragments below start with them, so
     * they produce relative paths such as {account-id}/restore.
     */
    public static final String ACCOUNT_ID_PARAMETER = '{' + ACCOUNT_ID + '}';
    public static final String APPLICATION_ID_PARAMETER = '{' + APPLICATION_ID + '}';
    // URL values for operations with {account-id}
    public static final String RESTORE = ACCOUNT_ID_PARAMETER + "/restore";
    public static final String RENEW_LICENSE_KEY = ACCOUNT_ID_PARAMETER + "/renew-" + LICENSE_KEY;
    /**
     * Yields {account-id}/renew-license-key/{license-key}: LICENSE_KEY serves both as the text
     * after "renew-" and as the second placeholder's name.
     */
    public static final String RENEW_LICENSE_KEY_SPECIFIC = RENEW_LICENSE_KEY + '/' + '{' + LICENSE_KEY + '}';
    public static final String RENEW_EVENT_SERVICE_KEY = ACCOUNT_ID_PARAMETER + "/renew-event-service-key";
    public static final String HMAC_KEY_PARAMETER = ACCOUNT_ID_PARAMETER + '/' + HMAC_KEY;
    /**
     * Yields {account-id}/hmac-key/{hmac-key}: the same name appears once as a literal segment and
     * once as a placeholder.
     */
    public static final String HMAC_KEY_SPECIFIC = HMAC_KEY_PARAMETER + '/' + '{' + HMAC_KEY + '}';
    public static final String MANAGE_RESOURCE_TIMING = ACCOUNT_ID_PARAMETER + RESOURCE_TIMING_ENDPOINT;
    /**
     * Application-scoped fragments start with {app-id} rather than {account-id}, for example
     * {app-id}/resource-timing.
     */
    public static final String GET_RESOURCE_TIMING = APPLICATION_ID_PARAMETER + RESOURCE_TIMING_ENDPOINT;
    public static final String GET_RTA_VIOLATIONS = APPLICATION_ID_PARAMETER + RESOURCE_TIMING_VIOLATION_ENDPOINT;
    public static final String RTA_CONFIG = APPLICATION_ID_PARAMETER + RESOURCE_TIMING_CONFIG_ENDPOINT;
    public static final String RESET_RTA_CONFIG = APPLICATION_ID_PARAMETER + RESOURCE_TIMING_RESET_CONFIG_ENDPOINT;

    // URL values for deletion
    public static final String DELETE_TYPE = "delete-type";
    public static final String DELETE_ANALYTICS_ACCOUNT = ACCOUNT_ID_PARAMETER + "/analytics";
    /**
     * Status paths add a {guid} placeholder, for example {account-id}/analytics/{guid}.
     */
    public static final String DELETE_ANALYTICS_ACCOUNT_STATUS = DELETE_ANALYTICS_ACCOUNT + '/' + '{' + GUID + '}';
    public static final String DELETE_BY_ANALYTICS_QUERY = ACCOUNT_ID_PARAMETER + "/deletion-query";
    public static final String DELETE_BY_ANALYTICS_QUERY_STATUS = DELETE_BY_ANALYTICS_QUERY + '/' + '{' + GUID + '}';

    // URLs for DEXGEN
    public static final String DEXGEN_PREFIX = "/dexgen";
    public static final String GET_VERSION_ENDPOINT = "/get-version";
    public static final String INFOPOINT_ENDPOINT = "/infopoint";
    public static final String DOWNLOAD_DEX_ENDPOINT = INFOPOINT_ENDPOINT + "/dex";

    /**
     * The dexgen paths have no version or account segment: DEXGEN_VERSION is /dexgen/get-version
     * and DOWNLOAD_DEX is /dexgen/infopoint/dex.
     */
    public static final String DEXGEN_VERSION = DEXGEN_PREFIX  + GET_VERSION_ENDPOINT;
    public static final String INFOPOINT = DEXGEN_PREFIX + INFOPOINT_ENDPOINT;
    public static final String DOWNLOAD_DEX = DEXGEN_PREFIX + DOWNLOAD_DEX_ENDPOINT;

    /**
     * Written as a placeholder named "ignored" with the pattern $|/.*, which matches either the
     * end of input or a slash followed by anything. Appended to a path, it lets one template match
     * both the path itself and everything below it.
     */
    public static final String OR_DESCENDANTS = "{ignored: $|/.*}";

}
