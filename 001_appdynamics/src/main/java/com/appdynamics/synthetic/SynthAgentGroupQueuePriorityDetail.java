package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Queue statistics of one priority and licence.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgentGroupQueuePriorityDetail {
}
