package com.appdynamics.sim.agent.extensions.rest.api;

import feign.Param;
import feign.RequestLine;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

/**
 * Represents REST endpoints against which legacy extensions must interact for reporting metrics and events.
 * <p/>
 * To keep this simple and clean, this separate interface is defined for implementation.
 */
@Path("/machineagent")
public interface LegacyAgentRestApi {

    @Path("/metrics")
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @RequestLine("GET /metrics?name={name}&value={value}&type={type}")
    Void writeMetricsViaGet(@Param("name") @QueryParam("name") String metricName,
            @Param("value") @QueryParam("value") long value, @Param("type") @QueryParam("type") String type);

    /**
     * Takes a batch of metrics as XML.
     */
    @Path("/metrics")
    @POST
    @Consumes(MediaType.APPLICATION_XML)
    @Produces(MediaType.APPLICATION_XML)
    @RequestLine("POST /metrics")
    LegacyAgentRestXmlResponse writeMetricsViaPost(LegacyAgentRestXmlMetricRequest request);

    @Path("/event")
    @GET
    @Produces(MediaType.APPLICATION_XML)
    @RequestLine("GET /event?type={type}&summary={summary}")
    Void writeEvents(@Param("type") @QueryParam("type") String type,
            @Param("summary") @QueryParam("summary") String summary);

}
