package com.appdynamics.synthetic.harformat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A browser console message of a measurement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HarConsoleMessage {
}
