package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A measurement configuration of the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthConfiguration {
}
