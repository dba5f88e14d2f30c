/*
 * Immutable settings that Jackson builds through the annotated constructor from three named JSON
 * properties. Lombok's @Value makes the fields private and final and adds getters, equals and
 * hashCode.
 */
package com.appdynamics.agent.sim.configuration.bootstrap;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Value;

/**
 * The settings the agent reads at start, before it talks to anyone: here, where its secure
 * credential store is.
 */
@Value
public class BootstrapConfiguration {
    /**
     * If the JSON omits this property, Jackson passes the primitive default, so it reads as false.
     */
    boolean useEncryptedCredentials;
    /**
     * Null when the JSON omits it, and likewise for the next field.
     */
    String credentialStoreFilename;
    String obfuscatedCredentialStorePassword;

    @JsonCreator
    public BootstrapConfiguration(@JsonProperty("useEncryptedCredentials") boolean useEncryptedCredentials,
            @JsonProperty("credentialStoreFilename") String credentialStoreFilename,
            @JsonProperty("obfuscatedCredentialStorePassword") String obfuscatedCredentialStorePassword) {
        this.useEncryptedCredentials = useEncryptedCredentials;
        this.credentialStoreFilename = credentialStoreFilename;
        this.obfuscatedCredentialStorePassword = obfuscatedCredentialStorePassword;
    }

    /**
     * Sits beside the is-prefixed getter Lombok generates for a boolean, so the flag can be read
     * by either name.
     */
    public boolean getUseEncryptedCredentials() {
        return useEncryptedCredentials;
    }
}
