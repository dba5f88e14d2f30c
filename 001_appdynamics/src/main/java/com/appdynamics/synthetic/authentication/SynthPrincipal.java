package com.appdynamics.synthetic.authentication;

import com.appdynamics.eum.auth.authorization.Principal;
import com.appdynamics.eum.credentials.HmacAuthCredentials;

import java.util.Optional;

/**
 * Defines typical operations for a {@link Principal}
 * in the context of Synthetic.
 */
public abstract class SynthPrincipal extends Principal<SynthAuthorization> {

    /**
     * The license getters return Optional.empty() when there is no license of that kind; this is
     * how having none is shown, rather than by an extra constant.
     */
    public enum LicenseType {
        ADMIN, PRO, LITE, TRIAL, UNLIMITED_LOCATIONS
    }

    /**
     * @return the account name for this principal
     */
    @Override
    public abstract String getAccountName();

    /**
     * @return the {@link SynthAuthorization} for this principal
     */
    @Override
    public abstract SynthAuthorization getAuthorization();

    /**
     * @return the name of the Synthetic license type
     */
    public abstract Optional<LicenseType> getSynthLicenseTypeName();


    /**
     * @return the name of the Synthetic private agent license type
     */
    public abstract Optional<LicenseType> getSynthPrivateAgentLicenseTypeName();

    /**
     * @return true if the Synthetic private agent license is valid
     */
    public abstract boolean hasValidPrivateAgentLicense();


    /**
     * @return the HMAC auth credentials for impersonating this principal, will throw an exception if not allowed to impersonate
     */
    public abstract HmacAuthCredentials getImpersonatorCredentials();

    /**
     * @return true if this principal is allowed to use an unlimited location private agent license, false otherwise
     */
    public abstract boolean hasUnlimitedLocationPrivateAgentLicense();

    /**
     * @return true if this principal is allowed by their license to view beta locations, false otherwise
     */
    public boolean canViewAllBetaLocations(){
        // Beta access is denied by default, and only a subclass that overrides these methods
        // grants it. AbstractSynthPrincipal does not override them, so its subclasses deny unless
        // they override them too.
        return false;
    }

    /**
     * @return true if this principal is allowed by their license to view beta configurations, false otherwise
     */
    public boolean canViewAllBetaConfigurations(){
        return false;
    }
}
