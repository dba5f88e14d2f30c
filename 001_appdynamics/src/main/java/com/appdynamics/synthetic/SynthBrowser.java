package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A browser of the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthBrowser {

    public String name;
}
