package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.LinkedHashMap;

/**
 * A generic user-journey request: a JSON object whose properties are kept as they come.
 */
public class GenericRequest extends LinkedHashMap<String, Object> {
}
