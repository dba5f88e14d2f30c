package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Private-agent utilisation of a schedule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthSchedulePAUtilization {
}
