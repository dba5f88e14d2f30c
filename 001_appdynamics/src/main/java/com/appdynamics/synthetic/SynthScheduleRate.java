package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How often a schedule runs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScheduleRate {
}
