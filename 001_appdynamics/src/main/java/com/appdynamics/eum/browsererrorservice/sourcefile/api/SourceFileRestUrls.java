/*
 * Builds the URL path constants for the source file REST endpoints from shared pieces.
 */
package com.appdynamics.eum.browsererrorservice.sourcefile.api;

public class SourceFileRestUrls {
    public static final String BROWSER_ERROR_SERVICE = "/browserErrorService";
    public static final String VERSION = "/v1";
    public static final String APPLICATION = "/application/";
    public static final String SOURCE_FILE_URL = "/sourcefile/";
    public static final String SOURCE_FILE_BASE_URL = BROWSER_ERROR_SERVICE + VERSION + APPLICATION;
    public static final String UPDATE_SOURCE_FILE_KEY = "updateKey";
    public static final String SOURCE_FILE_NAME_QUERY_PARAM ="sourceFileName";

    /**
     * JAX-RS template whose regex accepts "application" in any letter case, so /Application/
     * matches as well.
     */
    public static final String APP_KEY_ENDPOINT = "/{application: (?i)application}";

    public static final String APP_KEY = APP_KEY_ENDPOINT + "/{appKey}";

    public static final String VERSION_APP = BROWSER_ERROR_SERVICE + VERSION + APP_KEY;

    public static final String SOURCE_FILE_ENDPOINT = "/{sourcefile: (?i)sourcefile}";

    /**
     * Expands to /browserErrorService/v1/{application: (?i)application}/{appKey}/{sourcefile:
     * (?i)sourcefile}, so the last segment also matches in any case.
     */
    public static final String SOURCE_FILE = VERSION_APP + SOURCE_FILE_ENDPOINT;

}
