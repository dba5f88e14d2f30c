package com.appdynamics.eum.client.deps.org.yaml.snakeyaml.error;

import org.yaml.snakeyaml.error.YAMLException;

/**
 * Exception thrown when an environment variable with no default value is
 * referenced and it is not set.
 * 
 */
public class MissingEnvironmentVariableException extends YAMLException {

    /**
     * Only the message is kept and passed to YAMLException; the variable name is not stored
     * separately.
     */
    public MissingEnvironmentVariableException(String message) {
        super(message);
    }
}
