package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.LinkedHashMap;

/**
 * The answer to a generic user-journey request: a JSON object whose properties are kept as they come.
 */
public class GenericResponse extends LinkedHashMap<String, Object> {
}
