/*
 * Base for principals that carry an account name but no Synthetic license. The name is fixed at
 * construction, every license query answers empty or false, and asking for impersonator
 * credentials throws IllegalStateException. Subclasses must still supply getAuthorization and may
 * override the license methods.
 */
package com.appdynamics.synthetic.authentication;

import com.appdynamics.eum.credentials.HmacAuthCredentials;

import java.util.Optional;

/**
 * Defines typical operations for Synth principals.
 */
public abstract class AbstractSynthPrincipal extends SynthPrincipal {

    private final String accountName;

    protected AbstractSynthPrincipal(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public HmacAuthCredentials getImpersonatorCredentials() {
        // The message begins with the runtime class's simple name, so it identifies which concrete
        // principal type was refused.
        throw new IllegalStateException(this.getClass().getSimpleName() + " is not allowed to create SynthCredentials");
    }

    @Override
    public Optional<LicenseType> getSynthLicenseTypeName() {
        return Optional.empty();
    }

    @Override
    public Optional<LicenseType> getSynthPrivateAgentLicenseTypeName() {
        return Optional.empty();
    }

    @Override
    public boolean hasValidPrivateAgentLicense() {
        return false;
    }

    @Override
    public boolean hasUnlimitedLocationPrivateAgentLicense() {
        return false;
    }
}
