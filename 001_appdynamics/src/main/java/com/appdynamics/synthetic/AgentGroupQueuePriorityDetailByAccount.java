package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Queue statistics of one priority and account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentGroupQueuePriorityDetailByAccount {
}
