/*
 * Path constants for the geomap REST service, built from the /geomap/v1 base: SERVER_VERSION
 * resolves to /geomap/v1/version.
 */
package com.appdynamics.eum.platform.geomap.api;

public class GeomapRestUrls {

    public static final String VERSION = "/v1";
    public static final String VERSION_ENDPOINT = "/version";
    public static final String SWAGGER_ENDPOINT = "/swagger";
    public static final String BASE_URL = "/geomap" + VERSION;
    public static final String APPLICATION_KEY = "appKey";
    public static final String GEOMAP_SERVICE_URL = "/geomap" + VERSION;
    public static final String GEOCODING_ENDPOINT = "/geocoding";
    /**
     * The braces form a path template variable named by APPLICATION_KEY, giving
     * /application/{appKey}/custom-mapping.
     */
    public static final String GEOMAP_CUSTOM_MAPPING_ENDPOINT = "/application/{" + APPLICATION_KEY + "}/custom-mapping";
    public static final String GEOMAP_CUSTOM_MAPPING_EXIST_ENDPOINT = GEOMAP_CUSTOM_MAPPING_ENDPOINT + "/exist";
    public static final String IP = "ip";
    public static final String SERVER_VERSION = GEOMAP_SERVICE_URL + VERSION_ENDPOINT;
    public static final String SWAGGER_URL = GEOMAP_SERVICE_URL + SWAGGER_ENDPOINT;
}
