package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What an agent is doing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgentActivity {
}
