package com.appdynamics.synthetic;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * The output of a measurement's script (its screenshots among it), kept as the JSON properties it
 * is read with.
 */
public class SynthScriptOutput extends EUMCloudConfigProperties {
}
