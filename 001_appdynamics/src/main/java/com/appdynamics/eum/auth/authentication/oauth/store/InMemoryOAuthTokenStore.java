package com.appdynamics.eum.auth.authentication.oauth.store;

import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAccessToken;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAuthenticationException;
import com.appdynamics.eum.auth.authentication.oauth.OAuthConfiguration;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.cache.CacheBuilder;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

/**
 * Store OAuth tokens in-memory.
 */
@Singleton
public class InMemoryOAuthTokenStore implements OAuthTokenStore {
    private final ConcurrentMap<String, Container> accessTokenMap;
    private final ConcurrentMap<String, Container> refreshTokenMap;
    private final int accessTokenExpirationMinutes;

    /**
     * Creates the store.
     *
     * @param configuration the configuration values
     */
    @Inject
    public InMemoryOAuthTokenStore(OAuthConfiguration configuration) {
        // Each map drops an entry a fixed time after it is written, so tokens expire without any
        // sweep. Refreshing writes new entries, which starts a fresh period.
        this(configuration.getAccessTokenTimeoutMinutes(),
                CacheBuilder.newBuilder()
                        .expireAfterWrite(configuration.getAccessTokenTimeoutMinutes(), TimeUnit.MINUTES)
                        .<String, Container>build().asMap(),
                CacheBuilder.newBuilder()
                        .expireAfterWrite(configuration.getRefreshTokenTimeoutMinutes(), TimeUnit.MINUTES)
                        .<String, Container>build().asMap());

        // The refresh token must outlive the access token, or there would be no window for
        // refreshing after the access token expires. For example, an access timeout of 30 needs a
        // refresh timeout of at least 31.
        if (configuration.getRefreshTokenTimeoutMinutes() <= configuration.getAccessTokenTimeoutMinutes()) {
            throw new IllegalStateException("Refresh token timeout must be greater than access token timeout");
        }
    }

    /**
     * Creates a new in-memory OAuth store.
     *
     * @param accessTokenExpirationMinutes time in minutes the access token is valid for
     * @param accessTokenMap the datastore to manage access tokens
     * @param refreshTokenMap the datastore to manage refresh tokens
     */
    @VisibleForTesting
    InMemoryOAuthTokenStore(int accessTokenExpirationMinutes,
                                   ConcurrentMap<String, Container> accessTokenMap,
                                   ConcurrentMap<String, Container> refreshTokenMap) {
        this.accessTokenExpirationMinutes = accessTokenExpirationMinutes;
        this.accessTokenMap = accessTokenMap;
        this.refreshTokenMap = refreshTokenMap;
    }

    /**
     * Creates a new {@link OAuthAccessToken} and stores it in the datastore.
     *
     * @param rolePrincipal the authenticated user
     * @return the new {@link OAuthAccessToken}
     * @throws OAuthAuthenticationException if unable to create the access token
     */
    @Override
    public synchronized OAuthAccessToken createAccessToken(RolePrincipal rolePrincipal) throws OAuthAuthenticationException {
        // The lifetime is reported in seconds. For example, 30 minutes gives 1800.
        final OAuthAccessToken token = new OAuthAccessToken(generateUUID(accessTokenMap), generateUUID(refreshTokenMap),
                "bearer", (int) TimeUnit.MINUTES.toSeconds(accessTokenExpirationMinutes),
                rolePrincipal.getName(), rolePrincipal.getRoles());

        // The same container is stored under both tokens, so a refresh can find and remove the
        // matching access token.
        final Container container = new Container(rolePrincipal, token);
        accessTokenMap.put(token.accessToken, container);
        refreshTokenMap.put(token.refreshToken, container);
        return token;
    }

    /**
     * Tries to create a UUID that is not yet a key in the given map.
     *
     * @param map the ConcurrentMap to check the generated UUID against
     * @return a unique UUID
     */
    private String generateUUID(ConcurrentMap<String, Container> map) {
        int count = 0;
        while (true) {
            // Random UUID string of 36 characters including hyphens. A value already used as a key
            // in the map is redrawn.
            final String uuid = UUID.randomUUID().toString();
            if (map.get(uuid) == null || count++ >= 10) {
                if (count == 10) {
                    throw new IllegalStateException("Failed to create a unique token!");
                }
                return uuid;
            }
        }
    }

    /**
     * Removes the corresponding {@link OAuthAccessToken} by its {@link OAuthAccessToken#refreshToken} and generates a new one.
     *
     * @param refreshToken the token used to refresh the session
     * @return the new {@link OAuthAccessToken}
     * @throws OAuthAuthenticationException if unable to create the new access token
     * @throws TokenNotFoundException if the {@code refreshToken} was not found
     */
    @Override
    public synchronized OAuthAccessToken refreshAccessToken(String refreshToken) throws OAuthAuthenticationException, TokenNotFoundException {
        // if present, the refresh token is still valid
        final Container container = refreshTokenMap.get(refreshToken);
        if (container == null) {
            throw new TokenNotFoundException("Refresh token not found");
        }

        // The old access token stops working immediately, not when it would have expired.
        accessTokenMap.remove(container.token.accessToken);
        refreshTokenMap.remove(refreshToken);

        // The new pair reuses the principal and roles captured at login. LDAP is not consulted
        // again.
        return createAccessToken(container.rolePrincipal);
    }

    /**
     * Attempts to return a {@link RolePrincipal} from the given {@code accessToken}
     *
     * @param accessToken the token used to authenticate
     * @return the user's {@link RolePrincipal} or {@link Optional#empty()}
     */
    @Override
    public Optional<RolePrincipal> getPrincipalByAccessToken(String accessToken) {
        // Not synchronized; this lookup relies on the concurrent map alone.
        final Container container = accessTokenMap.get(accessToken);
        return container != null ? Optional.of(container.rolePrincipal) : Optional.empty();
    }

    /**
     * Holds the user's {@link RolePrincipal} and the {@link OAuthAccessToken} issued to them.
     */
    @VisibleForTesting
    static class Container {
        public final RolePrincipal rolePrincipal;
        public final OAuthAccessToken token;

        public Container(RolePrincipal rolePrincipal, OAuthAccessToken token) {
            this.rolePrincipal = rolePrincipal;
            this.token = token;
        }
    }
}
