package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.LinkedHashMap;

/**
 * A user-journey map, as the query service sends it: a JSON object whose properties are kept as they come.
 */
public class UserJourney extends LinkedHashMap<String, Object> {
}
