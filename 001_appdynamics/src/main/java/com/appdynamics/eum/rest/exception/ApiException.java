package com.appdynamics.eum.rest.exception;

import com.appdynamics.eum.rest.ApiError;

/**
 * An error that is answered with its ApiError body and status.
 */
public class ApiException extends RuntimeException {
    public final ApiError error;

    public ApiException(ApiError error) {
        super(error.getUserMessage());
        this.error = error;
    }
}
