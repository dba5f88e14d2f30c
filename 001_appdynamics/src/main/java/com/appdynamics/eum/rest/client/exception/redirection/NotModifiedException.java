package com.appdynamics.eum.rest.client.exception.redirection;

import com.appdynamics.eum.rest.client.exception.ClientException;

/**
 * The server answered 304: what the caller holds is still current.
 */
public class NotModifiedException extends ClientException {

    public NotModifiedException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
