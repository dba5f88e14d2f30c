package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The scheduler's limit for an account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthSchedulerAccountLimit {
}
