package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The screen of an agent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgentDisplay {
}
