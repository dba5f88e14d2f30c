package com.appdynamics.sim.agent.extensions.api.metrics;

/**
 * The agent's metric sink, handed to every extension.
 */
public interface MetricsService {
    void reportMetric(String metricName, AggregatorType aggregatorType, long value);
}
