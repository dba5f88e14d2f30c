package com.appdynamics.synthetic;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * The group of agents that a queue serves, kept as the JSON properties it is read with.
 */
public class SynthAgentGroup extends EUMCloudConfigProperties {
}
