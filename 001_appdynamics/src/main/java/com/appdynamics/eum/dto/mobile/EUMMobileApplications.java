package com.appdynamics.eum.dto.mobile;

import java.util.LinkedHashMap;

/**
 * Latest mobile applications of an account, as the EUM API sends them: a JSON object whose properties are kept as they come.
 */
public class EUMMobileApplications extends LinkedHashMap<String, Object> {
}
