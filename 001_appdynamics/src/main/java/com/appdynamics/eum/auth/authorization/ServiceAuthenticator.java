/*
 * HMAC authenticator for calls from other services. It is built with a per-instance HmacServer,
 * passed in through its factory, and a ServerHmacHasher. validate maps credentials whose client is
 * exactly PORTAL to the single injected PortalPrincipal and rejects every other client with an
 * empty result.
 */
package com.appdynamics.eum.auth.authorization;

import com.appdynamics.eum.auth.ServerHmacHasher;
import com.appdynamics.eum.auth.authentication.HmacClientAuthenticator;
import com.appdynamics.eum.auth.server.HmacServer;
import com.google.inject.assistedinject.Assisted;
import javax.inject.Inject;
import com.appdynamics.eum.credentials.HmacCredentials;

import java.util.Optional;

public class ServiceAuthenticator extends HmacClientAuthenticator<ApiServerPrincipal> {

    private final PortalPrincipal portalPrincipal;

    @Inject
    public ServiceAuthenticator(@Assisted("hmacServer") HmacServer hmacServer, PortalPrincipal portalPrincipal) {
        super(hmacServer, new ServerHmacHasher());
        this.portalPrincipal = portalPrincipal;
    }


    @Override
    public Optional<ApiServerPrincipal> validate(HmacCredentials credentials) {
        // The comparison is exact and case-sensitive.
        if (credentials.getClient().equals("PORTAL")) {
            return Optional.of(portalPrincipal);
        }
        return Optional.empty();
    }
}
