package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The exception that a measurement's script raised.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScriptException {
}
