package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.LinkedHashMap;

/**
 * A user-journey tree, as the query service sends it: a JSON object whose properties are kept as they come.
 */
public class UserJourneyTree extends LinkedHashMap<String, Object> {
}
