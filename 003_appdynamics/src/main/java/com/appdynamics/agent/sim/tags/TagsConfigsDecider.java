package com.appdynamics.agent.sim.tags;

/**
 * Interface that decides whether tagging feature is enabled
 *
 */
public interface TagsConfigsDecider {
  /**
   * True only when tags should be reported.
   */
  boolean isTagEnabled();
}
