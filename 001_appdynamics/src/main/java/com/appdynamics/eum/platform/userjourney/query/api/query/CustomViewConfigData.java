package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.LinkedHashMap;

/**
 * A user-journey custom view configuration sent to the query service: a JSON object whose properties are kept as they come.
 */
public class CustomViewConfigData extends LinkedHashMap<String, Object> {
}
