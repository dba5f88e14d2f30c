package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The state of an agent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgentState {
}
