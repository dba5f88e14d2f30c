package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.LinkedHashMap;

/**
 * A path-based user-journey tree, as the query service sends it: a JSON object whose properties are kept as they come.
 */
public class PathBasedUserJourneyTree extends LinkedHashMap<String, Object> {
}
