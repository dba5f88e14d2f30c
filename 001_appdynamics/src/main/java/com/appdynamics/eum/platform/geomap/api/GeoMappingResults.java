/*
 * JSON wrapper for the list of geo-mapping results returned by the geocoding REST API, sharing the
 * geomap media-type constants.
 */
package com.appdynamics.eum.platform.geomap.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

/**
 *Prepare result data for rest api of customer mapping (/geocoding)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeoMappingResults {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.geomap";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    /**
     * Defaults to empty so the response holds [] rather than omitting the field; NON_NULL omits it
     * only if null is passed in.
     */
    public List<GeoMappingResult> geoMappingResults = new ArrayList<>();

    public GeoMappingResults() {
    }

    public GeoMappingResults(List<GeoMappingResult> geoMappingResults) {
        this.geoMappingResults = geoMappingResults;
    }
}
