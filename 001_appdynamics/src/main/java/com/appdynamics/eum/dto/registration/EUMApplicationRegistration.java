package com.appdynamics.eum.dto.registration;

import java.util.LinkedHashMap;

/**
 * An application registration sent to the EUM API: a JSON object whose properties are kept as they come.
 */
public class EUMApplicationRegistration extends LinkedHashMap<String, Object> {
}
