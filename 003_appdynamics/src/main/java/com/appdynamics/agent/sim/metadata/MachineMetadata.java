package com.appdynamics.agent.sim.metadata;

/**
 * The agent's machine metadata, handed on to extensions. No project code calls a member of it.
 */
public class MachineMetadata {
}
