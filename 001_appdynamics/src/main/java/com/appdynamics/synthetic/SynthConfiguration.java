package com.appdynamics.synthetic;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * A measurement configuration of the catalogue, kept as the JSON properties it is read with.
 */
public class SynthConfiguration extends EUMCloudConfigProperties {
}
