package com.appdynamics.agent.sim.tags;

/**
 * Constants related to tags
 *
 */
public final class TagConstants {
  // For separating integration name and tag key
  public static final String DELIM = "\0";
}
