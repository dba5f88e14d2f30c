package com.appdynamics.eum.dto.registration;

import java.util.LinkedHashMap;

/**
 * The application the EUM API registered: a JSON object whose properties are kept as they come.
 */
public class EUMRegisteredApplication extends LinkedHashMap<String, Object> {
}
