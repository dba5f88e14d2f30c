package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How resource errors are detected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthResourceErrorDetection {
}
