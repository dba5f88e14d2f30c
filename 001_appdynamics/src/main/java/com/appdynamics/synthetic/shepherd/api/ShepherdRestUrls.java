/*
 * Collects the Shepherd service's route strings as compile-time constants built by string
 * concatenation. Most groups pair a bare segment with a full route that prepends "/v1" or "/v1.1".
 * Unprefixed sub-paths follow, some with curly-brace placeholders such as {id}. Only some of the
 * full routes carry SynthFilterPassThrough. A few constants are query parameter names, and one is
 * a bare upper-case token rather than a path.
 */
package com.appdynamics.synthetic.shepherd.api;

import com.appdynamics.eum.jaxrs.SynthFilterPassThrough;

/**
 * Endpoints for Shepherd Service
 */
public class ShepherdRestUrls {

    public static final String VERSION_1 = "/v1";
    /**
     * Second version prefix; only the browser and configuration routes use it, and each of them
     * also keeps a "/v1" twin.
     */
    public static final String VERSION_1_1 = "/v1.1";

    public static final String AGENT_PATH = "/agent";
    /**
     * Gives "/v1/agent" and, unlike most full routes here, has no SynthFilterPassThrough mark.
     */
    public static final String AGENT = VERSION_1 + AGENT_PATH;
    public static final String AGENT_TASK_DRAIN_PATH = "/task/drain";
    public static final String AGENT_BUSY_PATH = "/busy";

    public static final String AGENT_GROUP_QUEUE_PATH = "/agentgroup/queue";
    public static final String AGENT_GROUP_QUEUE = VERSION_1 + AGENT_GROUP_QUEUE_PATH;

    /**
     * The bulk drain and acknowledge segments carry no version or resource prefix in this class.
     */
    public static final String MEASUREMENT_BULK_DRAIN = "/bulk/drain";
    public static final String MEASUREMENT_BULK_ACK = "/bulk/ack";

    /**
     * Curly-brace parts are path-template placeholders, so "{id}" stands for a concrete identifier
     * in each request path.
     */
    public static final String MEASUREMENT_SCRIPT = "/{id}/script";
    public static final String MEASUREMENT_SCRIPT_CREDENTIALS = "/{id}/script/credentials";

    public static final String ARTIFACT_PATH = "/artifact";

    public static final String BROWSER_PATH = "/browser";
    @SynthFilterPassThrough
    public static final String BROWSER = VERSION_1_1 + BROWSER_PATH;
    @SynthFilterPassThrough
    public static final String BROWSER_V1 = VERSION_1 + BROWSER_PATH;

    public static final String CONFIGURATION_PATH = "/configuration";
    @SynthFilterPassThrough
    public static final String CONFIGURATION = VERSION_1_1 + CONFIGURATION_PATH;
    @SynthFilterPassThrough
    public static final String CONFIGURATION_V1 = VERSION_1 + CONFIGURATION_PATH;

    public static final String CREDENTIAL_PATH = "/credential";
    @SynthFilterPassThrough
    public static final String CREDENTIAL = VERSION_1 + CREDENTIAL_PATH;
    public static final String CREDENTIAL_UPLOAD_PATH = "/upload";
    /**
     * Query parameter names for credential requests, not path segments; they have no leading
     * slash.
     */
    public static final String CREDENTIALS_GET_MODE_PARAM = "mode";
    public static final String CREDENTIALS_SEARCH_PARAM = "search";
    public static final String CREDENTIALS_SORT_PARAM = "sort";
    public static final String CREDENTIALS_SORT_DIRECTION_PARAM = "ascSortDir";
    public static final String CREDENTIALS_PAGE_ID_PARAM = "pageId";

    public static final String FEATURE_FLAG_PATH = "/featureFlag";
    @SynthFilterPassThrough
    public static final String FEATURE_FLAG = VERSION_1 + FEATURE_FLAG_PATH;
    /**
     * These feature flag sub-routes already include "/featureFlag" but no version prefix, so each
     * is the tail after "/v1" rather than after FEATURE_FLAG.
     */
    public static final String ENABLE_NEW_JOB_EDITOR = "/featureFlag/jobEditor";
    public static final String ENABLE_BROWSER_VERSIONS = "/featureFlag/browserVersions";
    public static final String ENABLE_CUSTOM_RETRY = "/featureFlag/customRetry";
    public static final String ENABLE_JS_EDITOR = "/featureFlag/isJavascriptSupportEnabled";
    public static final String ENABLE_API_MONITORING = "/featureFlag/isAPIMonitoringEnabled";

    public static final String LOCATION_PATH = "/location";
    @SynthFilterPassThrough
    public static final String LOCATION = VERSION_1 + LOCATION_PATH;

    public static final String LOCATION_ASSIGNMENT_PATH = "/location/assignment";
    /**
     * Yields "/v1/location/assignment", a sibling of LOCATION rather than a segment appended to
     * it.
     */
    public static final String LOCATION_ASSIGNMENT = VERSION_1 + LOCATION_ASSIGNMENT_PATH;

    public static final String MEASUREMENT_PATH = "/measurement";
    @SynthFilterPassThrough
    public static final String MEASUREMENT = VERSION_1 + MEASUREMENT_PATH;
    /**
     * Has no leading slash, so the full form below inserts "/" itself: "/v1/measurement" + "/" +
     * "{id}/status" = "/v1/measurement/{id}/status".
     */
    public static final String MEASUREMENT_STATUS_UPDATE_PATH = "{id}/status";
    public static final String FULL_MEASUREMENT_STATUS_UPDATE_PATH = MEASUREMENT + "/" + MEASUREMENT_STATUS_UPDATE_PATH;
    public static final String MEASUREMENT_ARTIFACT_UPLOAD_PATH = "{id}/artifact/{hash}";
    public static final String MEASUREMENT_ARTIFACT_LIST_PATH = "{id}/artifact/list";
    public static final String MEASUREMENT_ARTIFACT_DOWNLOAD_PATH = "{id}/artifact/download";
    public static final String MEASUREMENT_SCREENSHOT_UPLOAD_PATH = "{id}/screenshot/{hash}";
    public static final String MEASUREMENT_CREATE_RESULT_PATH = "{id}/result";
    public static final String MEASUREMENT_GET_SPEC_PATH = "{id}/spec";
    /**
     * A bare placeholder for fetching one measurement, while "summary" is a literal segment; like
     * the other measurement sub-paths, both lack a leading slash.
     */
    public static final String MEASUREMENT_GET_PATH = "{id}";
    public static final String MEASUREMENT_GET_SUMMARY_PATH = "summary";


    public static final String NETWORK_PROFILE_PATH = "/network/profile";
    @SynthFilterPassThrough
    public static final String NETWORK_PROFILE = VERSION_1 + NETWORK_PROFILE_PATH;

    public static final String DEVICE_EMULATION_PROFILE_PATH = "/device_emulation/profile";
    @SynthFilterPassThrough
    public static final String DEVICE_EMULATION_PROFILE = VERSION_1 + DEVICE_EMULATION_PROFILE_PATH;

    public static final String ONDEMAND_FEATURE_PATH = "/feature/ondemand";
    @SynthFilterPassThrough
    public static final String ONDEMAND_FEATURE = VERSION_1 + ONDEMAND_FEATURE_PATH;

    // On premise paths

    public static final String ONPREM_DIAGNOSTICS_PATH = "/v1/onPrem/diagnostics";

    /**
     * Diagnostics segments, two of which have a {scheduleId} placeholder; the on-premise base
     * above writes its version inline as "/v1" rather than using VERSION_1.
     */
    public static final String ENABLE_DIAGNOSTICS = "/enableDiagnostics/{scheduleId}";
    public static final String DISABLE_DIAGNOSTICS = "/disableDiagnostics/{scheduleId}";
    public static final String CAPTURE_DIAGNOSTICS = "/captureDiagnostics";

    public static final String QUEUE_TASK_PATH = "/queue/task";
    /**
     * Gives "/v1/queue/task", another full route without the SynthFilterPassThrough mark.
     */
    public static final String QUEUE_TASK = VERSION_1 + QUEUE_TASK_PATH;

    public static final String SCRIPT_LINTER_PATH = "/script/lint";
    @SynthFilterPassThrough
    public static final String SCRIPT_LINTER = VERSION_1 + SCRIPT_LINTER_PATH;

    public static final String SCREENSHOT_PATH = "/screenshot";
    @SynthFilterPassThrough
    public static final String SCREENSHOT = VERSION_1 + SCREENSHOT_PATH;

    /**
     * Not combined with any path constant; it is an upper-case, hyphenated token rather than a
     * route segment.
     */
    public static final String X_APPD_ARTIFACT = "X-APPD-ARTIFACT";
}
