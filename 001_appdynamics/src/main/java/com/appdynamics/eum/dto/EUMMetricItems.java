package com.appdynamics.eum.dto;

import java.util.LinkedHashMap;

/**
 * Metric items of an application, as the EUM API sends them: a JSON object whose properties are kept as they come.
 */
public class EUMMetricItems extends LinkedHashMap<String, Object> {
}
