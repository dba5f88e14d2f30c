/*
 * User error for a missing resource, passing the server's ApiError unchanged to the base class.
 */
package com.appdynamics.eum.rest.client.exception;

import com.appdynamics.eum.rest.ApiError;

public class NotFoundException extends UserErrorClientException {

    public NotFoundException(ApiError error) {
        this(error, null);
    }

    public NotFoundException(ApiError error, Throwable cause) {
        super(error, cause);
    }
}
