/*
 * A requested measurement read from JSON: its address from Addressable plus its status, skipping
 * unknown properties.
 */
package com.appdynamics.synthetic;

import com.appdynamics.eum.rest.dto.Addressable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A requested measurement and its status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthMeasurement extends Addressable {

    public SynthMeasurementStatus status;
}
