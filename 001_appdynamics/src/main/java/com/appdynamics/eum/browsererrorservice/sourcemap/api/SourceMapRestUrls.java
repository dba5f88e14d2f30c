/*
 * String constants for the browser error service's source map REST API: path segments, endpoint
 * names, query parameter names and path templates. Templates use brace placeholders, where a regex
 * after the colon with (?i) lets the "application" and "sourcemap" segments match in any letter
 * case, while "{appKey}" captures one path segment.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api;

public class SourceMapRestUrls {
    // API versions
    public final static String BROWSER_ERROR_SERVICE = "/browserErrorService";

    public final static String VERSION = "/v1";

    // Resource paths
    public final static String APPLICATION = "/application/";

    public final static String SOURCE_MAP_URL = "/sourcemap/";

    // service endpoints
    public final static String META_DATA = "getMetadata";

    public final static String PROCESS_ORIGINAL_LOCATION = "getOriginalLocation";

    // query params
    public final static String FILE_URL_QUERY_PARAM = "fileUrl";

    public final static String RELEASE_INFO_KEY_QUERY_PARAM = "releaseInfoKey";

    public final static String LINE_QUERY_PARAM = "line";

    public final static String COLUMN_QUERY_PARAM = "column";

    // data
    public final static String SOURCE_MAP_BASE_URL = BROWSER_ERROR_SERVICE + VERSION + APPLICATION;

    // patterns
    public final static String APP_KEY_ENDPOINT = "/{application: (?i)application}";

    public final static String APP_KEY = "/{application: (?i)application}" + "/{appKey}";

    /**
     * Builds "/browserErrorService/v1/{application: (?i)application}/{appKey}" from repeated
     * literals, not from APP_KEY, so editing APP_KEY does not change this template.
     */
    public final static String VERSION_APP = BROWSER_ERROR_SERVICE + VERSION + "/{application: (?i)application}" + "/{appKey}";

    public final static String SOURCE_MAP_ENDPOINT = "/{sourcemap: (?i)sourcemap}";

    /**
     * Equals VERSION_APP plus "/{sourcemap: (?i)sourcemap}", so
     * "/browserErrorService/v1/Application/abc/SOURCEMAP" matches with appKey "abc".
     */
    public final static String SOURCE_MAP = BROWSER_ERROR_SERVICE + VERSION + "/{application: (?i)application}" + "/{appKey}" + "/{sourcemap: (?i)sourcemap}";
}
