package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The performance criteria of a schedule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthPerformanceCriteria {
}
