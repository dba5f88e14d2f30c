// Stand-in for the app agent in a monitored JVM, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.agent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app agent that runs inside a monitored JVM, which can't be had here. It is
 * present in a JVM started with -Dappdynamics.standInAgent=true; ReflectiveADAppAgent reaches it by
 * reflection. It keeps every metric value and error event it receives.
 */
public final class StandInAgent {

    public static final String PRESENT = "appdynamics.standInAgent";

    private static final StandInAgent INSTANCE = new StandInAgent();

    private final Map<String, List<Long>> metrics = new ConcurrentHashMap<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    private StandInAgent() {
    }

    /**
     * The agent of this JVM, or null when none is present.
     */
    public static StandInAgent attached() {
        return Boolean.getBoolean(PRESENT) ? INSTANCE : null;
    }

    public void reportMetric(String name, long value, String aggregator, String timeRollup, String clusterRollup) {
        metrics.computeIfAbsent(name, n -> new CopyOnWriteArrayList<>()).add(value);
    }

    public void reportErrorEvent(String message, Map<String, String> details, boolean critical) {
        events.add(message + " " + details + (critical ? " (critical)" : ""));
    }

    /**
     * The values received under a metric name, in order.
     */
    public List<Long> values(String name) {
        return metrics.getOrDefault(name, List.of());
    }

    /**
     * The error events received, in order, each as its message, details and criticality.
     */
    public List<String> events() {
        return events;
    }
}
