package com.appdynamics.common.util.configuration;

/**
 * The configuration could not be read or resolved.
 */
public class ConfigurationException extends RuntimeException {
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
