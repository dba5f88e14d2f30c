package com.appdynamics.synthetic.shepherd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The runner that executes a task on an agent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthLemming {
}
