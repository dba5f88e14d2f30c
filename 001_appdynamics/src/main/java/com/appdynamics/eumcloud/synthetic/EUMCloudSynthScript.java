package com.appdynamics.eumcloud.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A measurement's script (deprecated synthetic API).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCloudSynthScript {
}
