package com.appdynamics.eumcloud.util.json;

/**
 * A JSON text that could not be read as the type asked for.
 */
public class JSONParserException extends Exception {

    public JSONParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
