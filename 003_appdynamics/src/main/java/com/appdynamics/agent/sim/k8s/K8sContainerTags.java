package com.appdynamics.agent.sim.k8s;

/**
 * The agent's Kubernetes container tags, handed on to extensions. No project code calls a member of it.
 */
public class K8sContainerTags {
}
