package com.appdynamics.synthetic.harformat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The HTTP archive log of a measurement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HarLog {
}
