package com.appdynamics.eum.dto.web;

import java.util.LinkedHashMap;

/**
 * A resource snapshot, as the EUM API sends it: a JSON object whose properties are kept as they come.
 */
public class EUMResourceSnapshot extends LinkedHashMap<String, Object> {
}
