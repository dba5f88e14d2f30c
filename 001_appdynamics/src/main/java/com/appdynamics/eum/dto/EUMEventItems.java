package com.appdynamics.eum.dto;

import java.util.LinkedHashMap;

/**
 * Event items of an application, as the EUM API sends them: a JSON object whose properties are kept as they come.
 */
public class EUMEventItems extends LinkedHashMap<String, Object> {
}
