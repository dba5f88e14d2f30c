package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The group of agents that a queue serves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgentGroup {
}
