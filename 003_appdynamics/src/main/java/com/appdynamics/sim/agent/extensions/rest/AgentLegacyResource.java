/*
 * Turns legacy agent calls into MetricsService and EventsService reports: the GET and POST metric
 * paths both resolve their aggregator through aggregatorType, and events are sent at INFO severity
 * with no extra properties.
 */
package com.appdynamics.sim.agent.extensions.rest;

import com.appdynamics.sim.agent.extensions.api.events.EventSeverity;
import com.appdynamics.sim.agent.extensions.api.events.EventsService;
import com.appdynamics.sim.agent.extensions.api.metrics.AggregatorType;
import com.appdynamics.sim.agent.extensions.api.metrics.MetricsService;
import com.appdynamics.sim.agent.extensions.rest.api.LegacyAgentRestApi;
import com.appdynamics.sim.agent.extensions.rest.api.LegacyAgentRestXmlMetricRequest;
import com.appdynamics.sim.agent.extensions.rest.api.LegacyAgentRestXmlResponse;
import com.appdynamics.sim.agent.extensions.rest.api.LegacyAgentXmlMetricItem;

import java.util.Collections;

import javax.ws.rs.BadRequestException;

/**
 * Implements the legacy agent API by passing each metric or event to the injected services.
 */
public class AgentLegacyResource implements LegacyAgentRestApi {

    private final MetricsService metricsService;
    private final EventsService eventsService;

    public AgentLegacyResource(final MetricsService metricsService, final EventsService eventsService) {
        this.metricsService = metricsService;
        this.eventsService = eventsService;
    }

    @Override
    public Void writeMetricsViaGet(String metricName, long value, String type) {
        metricsService.reportMetric(metricName, aggregatorType(type), value);
        return null;
    }

    @Override
    public LegacyAgentRestXmlResponse writeMetricsViaPost(LegacyAgentRestXmlMetricRequest request) {
        // Metrics are reported one by one in request order; an unknown type raises
        // BadRequestException after the earlier ones were already reported.
        for (LegacyAgentXmlMetricItem metric : request.getMetrics()) {
            metricsService.reportMetric(metric.getName(), aggregatorType(metric.getType()), metric.getValue());
        }
        // The count is the request's size, for example "3 metrics reported" for three items.
        return LegacyAgentRestXmlResponse.createSuccessResponse(request.getMetrics().size() + " metrics reported");
    }

    @Override
    public Void writeEvents(String type, String summary) {
        eventsService.reportCustomEvent(EventSeverity.INFO, type, summary, Collections.emptyMap(),
                Collections.emptyMap());
        return null;
    }

    /**
     * Matching ignores case, so "average" becomes AVERAGE; String.valueOf turns a null type into
     * the text "null" instead of throwing NullPointerException, and a name with no matching
     * constant becomes a 400 BadRequestException.
     */
    private static AggregatorType aggregatorType(String type) {
        try {
            return AggregatorType.valueOf(String.valueOf(type).toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new BadRequestException("Unknown metric aggregator type: " + type);
        }
    }
}
