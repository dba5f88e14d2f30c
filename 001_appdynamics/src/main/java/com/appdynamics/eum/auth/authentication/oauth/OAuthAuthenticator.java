/*
 * Resolves a Bearer credential string to a RolePrincipal by looking it up as an access token in
 * the injected OAuthTokenStore. A hit tags the current thread's logging context with the username
 * before returning the principal; a miss is logged as a warning and returned as empty.
 */
package com.appdynamics.eum.auth.authentication.oauth;

import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.appdynamics.eum.auth.authentication.oauth.store.OAuthTokenStore;
import com.google.inject.Inject;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

import java.util.Optional;

/**
 * Authenticates HTTP Bearer authentication headers against an internal datastore.
 */
public class OAuthAuthenticator implements Authenticator<String, RolePrincipal> {
    private static final Logger logger = LoggerFactory.getLogger(OAuthAuthenticator.class);

    private final OAuthTokenStore oauthTokenStore;

    @Inject
    public OAuthAuthenticator(OAuthTokenStore oauthTokenStore) {
        this.oauthTokenStore = oauthTokenStore;
    }

    /**
     * Validates credentials against the stored tokens.
     */
    @Override
    public Optional<RolePrincipal> authenticate(String credentials) throws AuthenticationException {
        final Optional<RolePrincipal> storedPrincipal = oauthTokenStore.getPrincipalByAccessToken(credentials);
        final Optional<RolePrincipal> result = Optional.ofNullable(storedPrincipal.orElse(null));
        if (result.isPresent()) {
            String username = result.get().getName();
            // MDC values are thread-local, so later log lines written on this request thread carry
            // the username field.
            MDC.put("username", username);
            logger.trace("username={} authenticated with OAuth", username);
        } else {
            // A credential absent from the store yields an empty Optional rather than an
            // exception, so an unknown token is reported as unauthenticated, not as a server
            // error.
            logger.warn("Could not obtain a RolePrincipal from the credentials. Cannot set username.");
        }
        return result;
    }
}
