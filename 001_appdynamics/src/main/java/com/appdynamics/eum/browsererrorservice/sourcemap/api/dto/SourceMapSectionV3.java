package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

import java.util.LinkedHashMap;

/**
 * One section of an indexed source map (version 3): a JSON object whose properties are kept as they come.
 */
public class SourceMapSectionV3 extends LinkedHashMap<String, Object> {
}
