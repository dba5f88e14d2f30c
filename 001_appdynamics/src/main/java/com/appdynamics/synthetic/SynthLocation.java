package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A location of the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthLocation {

    public String name;
}
