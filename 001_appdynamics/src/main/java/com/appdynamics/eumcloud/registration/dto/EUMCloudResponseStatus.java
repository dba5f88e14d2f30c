package com.appdynamics.eumcloud.registration.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The status of a reply (deprecated synthetic API).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCloudResponseStatus {
}
