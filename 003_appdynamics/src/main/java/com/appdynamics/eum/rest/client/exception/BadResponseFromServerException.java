/*
 * Reports a server error response that couldn't be parsed or validated; it is always built as
 * non-retryable.
 */
package com.appdynamics.eum.rest.client.exception;

public class BadResponseFromServerException extends NonUserErrorClientException {

    public BadResponseFromServerException(String msg) {
        this(msg, null);
    }

    public BadResponseFromServerException(String msg, Throwable cause) {
        super(msg, cause, false);
    }
}
