package com.appdynamics.eum.platform.userjourney.query.api.result;

import java.util.LinkedHashMap;

/**
 * The filter values of a user journey, as the query service sends them: a JSON object whose properties are kept as they come.
 */
public class UserJourneyFilter extends LinkedHashMap<String, Object> {
}
