/*
 * Receives posted batches of metrics and events and forwards each item, in list order, to the
 * injected metrics or events service, unpacking its fields into the service call's arguments. Ping
 * does nothing but log at debug level, so a caller can check that the server answers.
 */
package com.appdynamics.sim.agent.extensions.rest;

import com.appdynamics.sim.agent.extensions.api.events.EventsService;
import com.appdynamics.sim.agent.extensions.api.metrics.MetricsService;
import com.appdynamics.sim.agent.extensions.rest.api.AgentRestApi;
import com.appdynamics.sim.agent.extensions.rest.api.EventData;
import com.appdynamics.sim.agent.extensions.rest.api.MetricData;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class AgentResource implements AgentRestApi {

    private final MetricsService metricsService;
    private final EventsService eventsService;

    public AgentResource(final MetricsService metricsService, final EventsService eventsService) {
        this.metricsService = metricsService;
        this.eventsService = eventsService;
    }

    @Override
    public void writeMetrics(List<MetricData> metricData) {
        // An empty list reports nothing. Items are forwarded one at a time, so an exception from
        // the service ends the loop and leaves the later items unreported.
        for (MetricData metricDataItem : metricData) {
            metricsService.reportMetric(metricDataItem.getMetricName(), metricDataItem.getAggregatorType(),
                    metricDataItem.getValue());
        }
    }

    @Override
    public void writeEvents(List<EventData> eventData) {
        for (EventData eventDataItem : eventData) {
            eventsService.reportCustomEvent(eventDataItem.getEventSeverity(), eventDataItem.getType(),
                    eventDataItem.getSummaryMessage(), eventDataItem.getProperties(), eventDataItem.getDetails());
        }
    }

    @Override
    public void ping() {
        log.debug("Pinged!");
    }
}
