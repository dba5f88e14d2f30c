/*
 * Stands in as the security context of a request that arrived without credentials: reading the
 * caller or checking a role aborts the request with an "UNAUTHORIZED" API error, while the scheme
 * and security queries still answer normally.
 */
package com.appdynamics.eum.auth.authorization;

import com.appdynamics.eum.rest.ApiError;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public class UnauthorizedSecurityContext implements SecurityContext {
    ContainerRequestContext containerRequestContext;

    public UnauthorizedSecurityContext(ContainerRequestContext containerRequestContext) {
        this.containerRequestContext = containerRequestContext;
    }

    /**
     * Throwing instead of returning null means that any resource asking for the caller ends the
     * request with this error response.
     */
    public java.security.Principal getUserPrincipal() {
        throw new WebApplicationException(buildResponse(
                new ApiError("UNAUTHORIZED", "Credentials required for this resource")));
    }

    /**
     * The role check never returns true or false; the call itself aborts the request.
     */
    public boolean isUserInRole(String role) {
        throw new WebApplicationException(buildResponse(
                new ApiError("UNAUTHORIZED", "Credentials required for this resource")));
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    public String getAuthenticationScheme() {
        return "No Auth";
    }

    /**
     * The HTTP status comes from the ApiError, and the ApiError becomes the body under the
     * versioned vendor error media type.
     */
    private Response buildResponse(ApiError apiError) {
        return Response.status(apiError.getHttpStatus())
                .type("application/vnd.appd.error+json;v=1.0").entity(apiError).build();
    }
}
