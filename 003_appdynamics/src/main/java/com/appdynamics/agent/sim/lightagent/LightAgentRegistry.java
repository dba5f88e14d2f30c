package com.appdynamics.agent.sim.lightagent;

/**
 * The agent's registry of light agents, handed on to extensions. No project code calls a member of it.
 */
public class LightAgentRegistry {
}
