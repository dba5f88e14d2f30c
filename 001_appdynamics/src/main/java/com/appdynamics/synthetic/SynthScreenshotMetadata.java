package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What is known of a screenshot taken in a measurement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScreenshotMetadata {
}
