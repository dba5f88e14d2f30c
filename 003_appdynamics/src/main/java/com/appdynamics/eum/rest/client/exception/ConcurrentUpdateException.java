/*
 * Wraps a write-conflict ApiError as a user error, keeping the server's original while presenting
 * a fixed reload message.
 */
package com.appdynamics.eum.rest.client.exception;

import com.appdynamics.eum.rest.ApiError;

public class ConcurrentUpdateException extends UserErrorClientException {

    public final ApiError error;

    public ConcurrentUpdateException(ApiError error) {
        this(error, null);
    }

    public ConcurrentUpdateException(ApiError error, Throwable cause) {
        // The base error keeps only the server's code.
        super(new ApiError(error.getCode(), "Write conflict: this resource has been modified. Please reload it and re-apply your changes"), cause);
        this.error = error;
    }

}
