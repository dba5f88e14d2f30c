/*
 * Checked exception whose two constructors both require a message: the superclass constructor runs
 * first, then a null msg triggers IllegalArgumentException.
 */
package com.appdynamics.eum.rest.client.exception;

public class ClientException extends Exception {

    public ClientException( String msg, Throwable cause ) {
        super(msg, cause);
        if (msg == null) {
            throw new IllegalArgumentException("msg is required");
        }
    }

    public ClientException( String msg ) {
        super(msg);
        if (msg == null) {
            throw new IllegalArgumentException("msg is required");
        }
    }

}
