package com.appdynamics.agent.sim.lightagent;

/**
 * The agent's factory of light agents, handed on to extensions. No project code calls a member of it.
 */
public class LightSystemAgentFactory {
}
