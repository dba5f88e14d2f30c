package com.appdynamics.eum.dto.mobile;

import java.util.LinkedHashMap;

/**
 * Mobile app builds, as the EUM API sends them: a JSON object whose properties are kept as they come.
 */
public class EUMMobileAppBuilds extends LinkedHashMap<String, Object> {
}
