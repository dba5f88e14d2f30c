// Stand-in for the machine agent host program, which can't be had (see README, Stand-ins).
package com.singularity.ee.agent.systemagent;

import com.appdynamics.sim.agent.extensions.api.events.EventSeverity;
import com.appdynamics.sim.agent.extensions.api.events.EventsService;
import com.appdynamics.sim.agent.extensions.api.metrics.AggregatorType;
import com.appdynamics.sim.agent.extensions.api.metrics.MetricsService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.extern.slf4j.Slf4j;

/**
 * Stand-in for the machine agent's metric and event services (part of a host program that can't
 * be had): keeps, in order, what is reported, where the agent would send it on to its controller.
 */
@Slf4j
public class AgentServices implements MetricsService, EventsService {

    public record Metric(String name, AggregatorType aggregatorType, long value) {
    }

    public record Event(EventSeverity severity, String type, String summary, Map<String, Object> properties,
            Map<String, String> details) {
    }

    private final List<Metric> metrics = new CopyOnWriteArrayList<>();
    private final List<Event> events = new CopyOnWriteArrayList<>();

    @Override
    public void reportMetric(String metricName, AggregatorType aggregatorType, long value) {
        Metric metric = new Metric(metricName, aggregatorType, value);
        log.info("Metric reported: {}", metric);
        metrics.add(metric);
    }

    @Override
    public void reportCustomEvent(EventSeverity severity, String type, String summary, Map<String, Object> properties,
            Map<String, String> details) {
        Event event = new Event(severity, type, summary, properties, details);
        log.info("Event reported: {}", event);
        events.add(event);
    }

    public List<Metric> getMetrics() {
        return metrics;
    }

    public List<Event> getEvents() {
        return events;
    }
}
