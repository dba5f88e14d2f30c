package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

/**
 * What every source map declares: its format version and the generated file it maps.
 */
public abstract class SourceMapObject {
    int version;
    String file;
}
