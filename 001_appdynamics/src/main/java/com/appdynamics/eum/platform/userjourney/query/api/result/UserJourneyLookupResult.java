package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.LinkedHashMap;

/**
 * The values a user-journey lookup found: a JSON object whose properties are kept as they come.
 */
public class UserJourneyLookupResult extends LinkedHashMap<String, Object> {
}
