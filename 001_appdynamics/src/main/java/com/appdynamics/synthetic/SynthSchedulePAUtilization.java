package com.appdynamics.synthetic;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * Private-agent utilisation of a schedule, kept as the JSON properties it is read with.
 */
public class SynthSchedulePAUtilization extends EUMCloudConfigProperties {
}
