package com.appdynamics.eum.dto.registration;

import java.util.LinkedHashMap;

/**
 * The event-service key of an account, as the EUM API sends it: a JSON object whose properties are kept as they come.
 */
public class EUMEventServiceKey extends LinkedHashMap<String, Object> {
}
