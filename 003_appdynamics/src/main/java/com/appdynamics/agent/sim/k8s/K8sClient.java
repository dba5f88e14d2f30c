package com.appdynamics.agent.sim.k8s;

/**
 * The agent's Kubernetes client, handed on to extensions. No project code calls a member of it.
 */
public class K8sClient {
}
