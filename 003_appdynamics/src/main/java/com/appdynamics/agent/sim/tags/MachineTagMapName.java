/*
 * Names each tag source; DefaultMachineTags uses the integration name as a key prefix, and a null
 * name leaves keys unprefixed.
 */
package com.appdynamics.agent.sim.tags;

/**
 * ENUM listing all possible MachineTagMap's name
 *
 */
public enum MachineTagMapName {

  SERVER_MONITOR_CONFIG_TAG_MAP(null),
  AWS_INTEGRATION_TAG_MAP("AWS"),
  DOCKER_INTEGRATION_TAG_MAP("Docker"),
  K8S_INTEGRATION_TAG_MAP("K8s");

  private final String integrationName;

  MachineTagMapName (String integrationName) {
    this.integrationName = integrationName;
  }

  public String getIntegrationName() {
    return integrationName;
  }
}
