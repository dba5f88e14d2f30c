package com.appdynamics.eumcloud.event.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The id of a requested measurement (deprecated synthetic API).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCloudSynthMeasurementId {
}
