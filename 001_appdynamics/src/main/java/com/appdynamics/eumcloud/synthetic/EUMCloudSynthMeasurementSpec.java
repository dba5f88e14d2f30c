package com.appdynamics.eumcloud.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What to measure (deprecated synthetic API).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCloudSynthMeasurementSpec {
}
