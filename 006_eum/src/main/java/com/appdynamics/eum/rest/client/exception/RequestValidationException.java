/*
 * Client error for a request that failed validation, keeping the RequestValidationError both
 * passed to the superclass and exposed as a public field.
 */
package com.appdynamics.eum.rest.client.exception;

import com.appdynamics.eum.rest.RequestValidationError;

public class RequestValidationException extends UserErrorClientException {
    /** error details */
    public final RequestValidationError error;

    public RequestValidationException(RequestValidationError error, Throwable cause) {
        super(error, cause);
        this.error = error;
    }

    public RequestValidationException(RequestValidationError error) {
        this(error, null);
    }

}
