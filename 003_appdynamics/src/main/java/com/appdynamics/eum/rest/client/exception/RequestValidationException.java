/*
 * Wraps a request-validation error as a user error, keeping it typed in its own field.
 */
package com.appdynamics.eum.rest.client.exception;

import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.RequestValidationError;

public class RequestValidationException extends UserErrorClientException {

    public final RequestValidationError error;

    public RequestValidationException(RequestValidationError error) {
        this(error, null);
    }

    public RequestValidationException(RequestValidationError error, Throwable cause) {
        // Casting through Object compiles for any type; at run time error must be an ApiError.
        super((ApiError) (Object) error, cause);
        this.error = error;
    }

}
