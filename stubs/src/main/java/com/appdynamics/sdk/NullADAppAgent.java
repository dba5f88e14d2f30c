// Stand-in for the app agent SDK, which can't be had (see README, Stand-ins).
package com.appdynamics.sdk;

import java.util.Map;

/**
 * Stand-in for the app agent SDK's null agent, which can't be had here: it drops all it is given.
 */
public class NullADAppAgent implements ADAppAgent {

    @Override
    public void reportMetric(String name, long value, MetricAggregatorType aggregator, MetricTimeRollupType timeRollup,
                             MetricClusterRollupType clusterRollup) {
    }

    @Override
    public void reportErrorEvent(String message, Map<String, String> details, boolean critical) {
    }
}
