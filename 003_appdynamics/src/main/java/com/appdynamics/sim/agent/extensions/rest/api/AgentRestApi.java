package com.appdynamics.sim.agent.extensions.rest.api;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;

/**
 * REST endpoint against which a machine or java agent must interact for reporting metrics and events.
 */
@Path("/api/v1")
public interface AgentRestApi {

    /**
     * Expects a JSON array, for example two metric objects in one POST body.
     */
    @Path("/metrics")
    @Consumes(MediaType.APPLICATION_JSON)
    @POST
    void writeMetrics(List<MetricData> metricData);

    @Path("/events")
    @Consumes(MediaType.APPLICATION_JSON)
    @POST
    void writeEvents(List<EventData> eventData);

    /**
     * Takes no body and returns nothing.
     */
    @Path("/ping")
    @POST
    void ping();

}
