package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A coordinate of a schedule's runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthCoordinate {
}
