/*
 * Client exception whose retry flag is set at construction; the two-argument form leaves it false.
 */
package com.appdynamics.eum.rest.client.exception;

public class NonUserErrorClientException extends ClientException {

    public NonUserErrorClientException(String msg, Throwable cause) {
        this(msg, cause, false);
    }

    public NonUserErrorClientException(String msg, Throwable cause, boolean isRetryable) {
        super(msg, cause);
        this.isRetryable = isRetryable;
    }
}
