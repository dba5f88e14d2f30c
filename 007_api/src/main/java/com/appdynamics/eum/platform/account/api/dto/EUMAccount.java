package com.appdynamics.eum.platform.account.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Data transfer object that represents an EUM Account
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccount {
}
