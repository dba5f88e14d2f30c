package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How long a measurement took.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthMeasurementDuration {
}
