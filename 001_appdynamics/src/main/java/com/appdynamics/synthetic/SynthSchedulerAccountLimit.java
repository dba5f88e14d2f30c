package com.appdynamics.synthetic;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * The scheduler's limit for an account, kept as the JSON properties it is read with.
 */
public class SynthSchedulerAccountLimit extends EUMCloudConfigProperties {
}
