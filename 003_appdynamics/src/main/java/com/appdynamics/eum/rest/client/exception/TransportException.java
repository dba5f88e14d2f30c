/*
 * Failure reaching the service or an unexpected HTTP status; the retry flag defaults to false
 * unless given.
 */
package com.appdynamics.eum.rest.client.exception;

public class TransportException extends NonUserErrorClientException {

    public TransportException(String msg, Throwable cause) {
        this(msg, cause, false);
    }

    public TransportException(String msg, Throwable cause, boolean isRetryable) {
        super(msg, cause, isRetryable);
    }

}
