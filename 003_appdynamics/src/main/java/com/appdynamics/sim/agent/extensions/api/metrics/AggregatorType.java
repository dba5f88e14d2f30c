package com.appdynamics.sim.agent.extensions.api.metrics;

/**
 * How the agent rolls up the values reported for one metric within a reporting interval.
 */
public enum AggregatorType {
    AVERAGE,
    SUM,
    OBSERVATION
}
