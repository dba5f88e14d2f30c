package com.appdynamics.eumcloud.rta.dto;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * An application's resource-timing configuration, kept as the properties it was sent with.
 */
public class RTAConfig extends EUMCloudConfigProperties {
}
