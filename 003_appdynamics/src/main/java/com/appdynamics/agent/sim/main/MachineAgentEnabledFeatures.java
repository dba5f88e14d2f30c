package com.appdynamics.agent.sim.main;

/**
 * The agent's enabled features, handed on to extensions. No project code calls a member of it.
 */
public class MachineAgentEnabledFeatures {
}
