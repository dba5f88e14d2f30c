package com.appdynamics.eum.rest;

/**
 * An ApiError sent with the request-validation media type, when the request itself was invalid.
 */
public class RequestValidationError extends ApiError {

    protected RequestValidationError() {
    }
}
