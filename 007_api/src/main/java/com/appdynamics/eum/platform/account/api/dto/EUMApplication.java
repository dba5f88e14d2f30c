package com.appdynamics.eum.platform.account.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Data transfer object that represents an EUM Application
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMApplication {
}
