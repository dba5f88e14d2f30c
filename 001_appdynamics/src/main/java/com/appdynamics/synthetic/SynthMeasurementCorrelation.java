package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What a measurement is correlated with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthMeasurementCorrelation {
}
