package com.appdynamics.agent.sim.dmm;

/**
 * The agent's machine id source, handed on to extensions. No project code calls a member of it.
 */
public class SimMachineIdSupplier {
}
