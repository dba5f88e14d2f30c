/*
 * Collects the path fragments and full path templates of the event-grouper REST API. Fragments
 * that start with a slash are joined by plain string concatenation into templates. The {name}
 * placeholders in those templates match the parameter-name constants such as account-id and
 * app-id. A change to one fragment therefore changes every template built from it.
 * EventGrouperClient appends some fragments one by one to a WebTarget instead of using the
 * templates.
 */
package com.appdynamics.eum.eventgrouper;

public class EventGrouperURLs {

    public static final String VERSION = "/v2";
    public static final String VERSION_V3 = "/v3";
    /**
     * Has slashes on both sides, so whatever follows it, a placeholder or a segment, needs no
     * extra separator.
     */
    public static final String ACCOUNT = "/account/";
    /**
     * The bare parameter names match the placeholders inside the templates; for example,
     * ACCOUNT_ID fills {account-id}.
     */
    public static final String ACCOUNT_ID = "account-id";
    public static final String BUILD = "/build/";
    public static final String BUILD_ID = "build-id";
    public static final String APPLICATION = "/application/";
    public static final String APPLICATION_ID = "app-id";
    public static final String MOBILE_APP_NAME = "mobile-app-name";
    public static final String MOBILE_APP_VERSION = "version";

    public static final String UUID = "uuid";
    public static final String GUID = "guid";

    public static final String CRASH_GROUP_ENDPOINT = "/crash-group";
    public static final String EVENT_GROUP_ENDPOINT = "/event-group";
    public static final String CRASH_GROUP_STATUS_ENDPOINT = "/status";
    public static final String CRASH_ALERT_ENDPOINT = "/crash-alert";
    public static final String CRASH_REPORT_ENDPOINT = "/crash-report";
    public static final String EVENT_SNAPSHOT_ENDPOINT = "/event-snapshot";
    public static final String CRASH_REPORT_SYMBOLICATE_ENDPOINT = "/symbolicate";

    public static final String PROGUARD_MAPPING_ENDPOINT = "/proguard-mapping";
    public static final String PROGUARD_MAPPING_REMOVE_ENDPOINT = "/proguard-mapping-remove";
    public static final String ANDROID_NDKSYM_ENDPOINT = "/android-ndksym";
    public static final String MOBILE_MAPPING_FILE_INFO_ENDPOINT = "/mobile-mapping-file-info";

    public static final String CRASH_REPORT_ID = "crash-report-id";
    public static final String EVENT_SNAPSHOT_ID = "event-snapshot-id";

    /**
     * Relative fragment /{mobile-app-name}/{version}, where version is the mobile app version, not
     * the API version.
     */
    public static final String MOBILE_INFO = "/{mobile-app-name}/{version}";
    public static final String BUILD_INFO = "/build/{build-id}";

    /**
     * Evaluates to /v2/account/{account-id}, and VERSION_ACCOUNT_APP extends it to
     * /v2/account/{account-id}/application/{app-id}.
     */
    public static final String VERSION_ACCOUNT = VERSION + ACCOUNT + "{account-id}";
    public static final String VERSION_ACCOUNT_V3 = VERSION_V3 + ACCOUNT + "{account-id}";
    public static final String VERSION_ACCOUNT_APP = VERSION_ACCOUNT + APPLICATION + "{app-id}";
    public static final String VERSION_ACCOUNT_APP_V3 = VERSION_ACCOUNT_V3 + APPLICATION + "{app-id}";

    /**
     * Gives /v2/account/{account-id}/application/{app-id}/crash-report/{crash-report-id}.
     */
    public static final String MOBILE_CRASH_REPORT = VERSION_ACCOUNT_APP + CRASH_REPORT_ENDPOINT + "/{crash-report-id}";
    public static final String CRASH_GROUP = VERSION_ACCOUNT_APP + CRASH_GROUP_ENDPOINT;
    /**
     * The same crash-group path under /v3, matching the POST overload in EventGrouperClient.
     */
    public static final String CRASH_GROUP_V3 = VERSION_ACCOUNT_APP_V3 + CRASH_GROUP_ENDPOINT;
    public static final String CRASH_ALERT = VERSION_ACCOUNT_APP + CRASH_ALERT_ENDPOINT;
    public static final String EVENT_GROUP = VERSION_ACCOUNT_APP + EVENT_GROUP_ENDPOINT;
    public static final String EVENT_SNAPSHOT = VERSION_ACCOUNT_APP + EVENT_SNAPSHOT_ENDPOINT;
    /**
     * Only the relative fragment /{event-snapshot-id}, with no version or account prefix.
     */
    public static final String EVENT_SNAPSHOT_PARAMETER = "/{" + EVENT_SNAPSHOT_ID + "}";

    /**
     * Resolves to /v2/account/{account-id}/{mobile-app-name}/{version}/proguard-mapping; here
     * {version} is the app version, unrelated to VERSION's /v2.
     */
    public static final String PROGUARD_MAPPING = VERSION + ACCOUNT + "{"+ACCOUNT_ID+"}/{"+MOBILE_APP_NAME+"}/{" + MOBILE_APP_VERSION + "}" + PROGUARD_MAPPING_ENDPOINT;
    /**
     * Resolves to /v2/account/{account-id}/proguard-mapping/build/{build-id}.
     */
    public static final String PROGUARD_MAPPING_BUILD_ID = VERSION + ACCOUNT + "{"+ACCOUNT_ID+"}" + PROGUARD_MAPPING_ENDPOINT +  BUILD + "{" + BUILD_ID + "}";
    public static final String ANDROID_NDKSYM = VERSION + ACCOUNT + "{"+ACCOUNT_ID+"}" + ANDROID_NDKSYM_ENDPOINT;
    /**
     * Resolves to /v2/account/{account-id}/crash-symbol-file-query, the prefix EventGrouperClient
     * builds by hand for the status query.
     */
    public static final String CRASH_SYMBOL_FILE_QUERY = VERSION + ACCOUNT + "{"+ACCOUNT_ID+"}"+"/crash-symbol-file-query";
    /**
     * Spells /application/ literally rather than using APPLICATION, which yields
     * /v2/account/{account-id}/application/{app-id}/mobile-mapping-file-info.
     */
    public static final String MOBILE_MAPPING_FILE = VERSION + ACCOUNT + "{"+ACCOUNT_ID+"}/application/{"+APPLICATION_ID+"}" + MOBILE_MAPPING_FILE_INFO_ENDPOINT;


    public static final String DSYM_QUERY = "/dsym";
    public static final String PROGUARD_QUERY = "/proguard";
    public static final String NDKSYM_QUERY = "/ndksym";

    /**
     * Relative check paths such as /dsym/uuid/{uuid} and /proguard/guid/{guid}, with no account
     * prefix.
     */
    public static final String DSYM_CHECK = DSYM_QUERY + "/uuid/{uuid}";
    public static final String PROGUARD_CHECK = PROGUARD_QUERY + "/guid/{guid}";
    public static final String NDKSYM_CHECK = NDKSYM_QUERY + "/guid/{guid}";
    public static final String DELETE_EVENT_SNAPSHOTS_ENDPOINT = "/delete-event-snapshots";
    public static final String SYMBOLICATED_DEOBFUSCATED_STATUS = "/symbolicatedDeobfuscatedStatus";
    public static final String SYMBOLICATED_DEOBFUSCATED_STATUS_ENDPOINT = APPLICATION + "{" + APPLICATION_ID + "}" + SYMBOLICATED_DEOBFUSCATED_STATUS;
}
