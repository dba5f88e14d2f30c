package com.appdynamics.agent.sim.log;

/**
 * The agent's logger of repeated messages, handed on to extensions. No project code calls a member of it.
 */
public class SimAgentRepetitiveLogger {
}
