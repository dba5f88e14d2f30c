package com.appdynamics.eum.client.deps.org.jvnet.mimepull;

import java.io.IOException;

/**
 * This exception is thrown when an encoding specified in the Transfer-Encoding
 * header is not valid.
 *
 */
public final class DecodingException extends IOException {
    /**
     * Carries only a message; no cause is chained.
     */
    public DecodingException(final String message) {
        super(message);
    }
}
