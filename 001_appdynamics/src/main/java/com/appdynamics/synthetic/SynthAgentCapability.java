package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A capability of an agent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgentCapability {
}
