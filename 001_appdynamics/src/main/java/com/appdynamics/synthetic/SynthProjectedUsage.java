package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The projected usage of a schedule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthProjectedUsage {
}
