package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A log line of a measurement's script.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScriptLog {
}
