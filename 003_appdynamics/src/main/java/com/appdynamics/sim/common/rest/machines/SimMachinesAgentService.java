package com.appdynamics.sim.common.rest.machines;

/**
 * The agent's machines service client, handed on to extensions. No project code calls a member of it.
 */
public class SimMachinesAgentService {
}
