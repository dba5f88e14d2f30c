/*
 * Turns an API error code and message into a JAX-RS error response that carries a versioned vendor
 * media type.
 */
package com.appdynamics.eum.auth.utils;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.ApiErrorCodes;

import java.util.Optional;

public class AuthFilterUtil {

    /**
     * Always throws the exception it builds instead of returning it. The throwable is attached
     * only when the code maps to HTTP 500 or above, so client-error responses carry no cause.
     */
    public static WebApplicationException buildWebApplicationException(String errorCode, String errorMsg, Optional<Throwable> throwable) {
        ApiError error = new ApiError(errorCode, errorMsg);
        int httpCode = ApiErrorCodes.getHttpCode(errorCode);
        if (httpCode >= 500 && throwable.isPresent()) {
            error.withThrowable(throwable.get());
        }
        throw new WebApplicationException(Response.status(httpCode).entity(error).type("application/vnd.appd.error+json;v=1.0").build());
    }
}
