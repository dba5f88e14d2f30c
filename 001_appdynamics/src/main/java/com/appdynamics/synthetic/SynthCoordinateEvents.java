package com.appdynamics.synthetic;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * The pending coordinate events of an application, kept as the JSON properties they are read with.
 */
public class SynthCoordinateEvents extends EUMCloudConfigProperties {
}
