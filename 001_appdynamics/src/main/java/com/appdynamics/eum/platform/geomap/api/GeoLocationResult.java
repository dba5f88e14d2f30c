package com.appdynamics.eum.platform.geomap.api;

import java.util.LinkedHashMap;

/**
 * The location of one IP address, as the geomap service sends it: a JSON object whose properties are kept as they come.
 */
public class GeoLocationResult extends LinkedHashMap<String, Object> {
}
