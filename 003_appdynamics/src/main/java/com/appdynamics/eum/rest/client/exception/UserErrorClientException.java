package com.appdynamics.eum.rest.client.exception;

import com.appdynamics.eum.rest.ApiError;

public class UserErrorClientException extends ClientException {

    // This can change externally
    public ApiError error;

    public UserErrorClientException(ApiError error) {
        this(error, null);
    }

    public UserErrorClientException(ApiError error, Throwable cause) {
        // The message is taken from error.toString(), so a null error throws NullPointerException
        // here.
        super(error.toString(), cause);
        this.error = error;
    }

    /**
     * Use this to pass an external ApiError handler to the exception to deal
     * with a specific ApiError class not known by the client.
     */
    public UserErrorClientException withApiError(ApiError error) {
        // Replaces only the field. The exception message stays as built from the original error.
        // Returns this for chaining.
        this.error = error;
        return this;
    }

}
