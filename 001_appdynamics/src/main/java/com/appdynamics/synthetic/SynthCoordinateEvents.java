package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The pending coordinate events of an application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthCoordinateEvents {
}
