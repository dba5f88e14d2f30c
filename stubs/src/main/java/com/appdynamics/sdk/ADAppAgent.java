// Stand-in for the app agent SDK, which can't be had (see README, Stand-ins).
package com.appdynamics.sdk;

import java.util.Map;

/**
 * Stand-in for the app agent SDK's reporting interface, which can't be had here: the members this
 * project calls. An average metric is averaged over time; a count metric is summed.
 */
public interface ADAppAgent {

    enum MetricAggregatorType { AVERAGE, SUM }

    enum MetricTimeRollupType { AVERAGE, SUM }

    enum MetricClusterRollupType { INDIVIDUAL, COLLECTIVE }

    void reportMetric(String name, long value, MetricAggregatorType aggregator, MetricTimeRollupType timeRollup,
                      MetricClusterRollupType clusterRollup);

    default void reportAverageMetric(String name, long value) {
        reportMetric(name, value, MetricAggregatorType.AVERAGE, MetricTimeRollupType.AVERAGE,
                MetricClusterRollupType.INDIVIDUAL);
    }

    default void reportCountMetric(String name, long value) {
        reportMetric(name, value, MetricAggregatorType.SUM, MetricTimeRollupType.SUM,
                MetricClusterRollupType.COLLECTIVE);
    }

    void reportErrorEvent(String message, Map<String, String> details, boolean critical);
}
