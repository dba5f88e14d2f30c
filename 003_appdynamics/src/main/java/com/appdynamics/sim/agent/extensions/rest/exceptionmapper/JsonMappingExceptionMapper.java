package com.appdynamics.sim.agent.extensions.rest.exceptionmapper;

import com.fasterxml.jackson.databind.JsonMappingException;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

/**
 * A JSON body that does not map onto the API's types is the caller's fault: 400 with the reason.
 * Its priority puts it before the JSON provider's own mapper of the same exception.
 */
@Priority(Priorities.USER - 1)
public class JsonMappingExceptionMapper implements ExceptionMapper<JsonMappingException> {

    @Override
    public Response toResponse(JsonMappingException exception) {
        return Response.status(Response.Status.BAD_REQUEST)
                .type(MediaType.TEXT_PLAIN_TYPE)
                .entity("Invalid JSON: " + exception.getOriginalMessage())
                .build();
    }
}
