/*
 * JSON wrapper for the list of geo-location results returned by the geocoding REST API, with
 * media-type constants used for versioned content negotiation.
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
public class GeoLocationResults {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.geomap";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    /**
     * Starts as an empty list, so an empty response serializes as []; NON_NULL drops the field
     * only when the constructor receives null.
     */
    public List<GeoLocationResult> geoLocationResults = new ArrayList<>();

    public GeoLocationResults() {
    }

    public GeoLocationResults(List<GeoLocationResult> geoLocationResults) {
        this.geoLocationResults = geoLocationResults;
    }

    public List<GeoLocationResult> getGeoLocationResults() {
        return geoLocationResults;
    }
}
