package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The output of a measurement's script.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScriptOutput {
}
