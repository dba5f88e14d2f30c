package com.appdynamics.eum.platform.geomap.api;

import java.util.LinkedHashMap;

/**
 * A geocoding query sent to the geomap service: a JSON object whose properties are kept as they come.
 */
public class GeoMappingQuery extends LinkedHashMap<String, Object> {
}
