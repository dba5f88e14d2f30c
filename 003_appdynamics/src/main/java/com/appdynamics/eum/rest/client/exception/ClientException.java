package com.appdynamics.eum.rest.client.exception;

public class ClientException extends Exception {

    protected boolean isRetryable;

    /**
     * @param msg
     *            A message - *not* for the humans. ;-)
     */
    public ClientException(String msg, Throwable cause) {
        super(msg, cause);
        // A null message is rejected, so every subclass must supply one. The check can only run
        // after super, as Java requires.
        if (msg == null) throw new IllegalArgumentException("msg is required");
        // Every exception starts out not retryable; only NonUserErrorClientException changes this.
        isRetryable = false;
    }

    public ClientException(String msg) {
        this(msg, null);
    }

    /**
     * If true, the exact same request being tried again with the same input is
     * expected to reliably succeed. E.g. for polling for a status change or
     * avoiding something like a potential connection reset. All errors start
     * out false and should be overridden to true when the intended semantics
     * are there.
     */
    public boolean isRetryable() {
        return isRetryable;
    }

}
