package com.appdynamics.eum.dto.registration;

import java.util.LinkedHashMap;

/**
 * Resource-timing data of a browser application, as the EUM API sends it: a JSON object whose properties are kept as they come.
 */
public class EUMGetResourceTiming extends LinkedHashMap<String, Object> {
}
