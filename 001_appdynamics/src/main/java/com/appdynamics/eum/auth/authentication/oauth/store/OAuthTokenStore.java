package com.appdynamics.eum.auth.authentication.oauth.store;

import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAccessToken;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAuthenticationException;

import java.util.Optional;

/**
 * Defines how tokens are stored, created, refreshed, and managed.
 */
public interface OAuthTokenStore {
    /**
     * Creates a new OAuth access token.
     *
     * @param rolePrincipal the authenticated user
     * @return the new {@link OAuthAccessToken}
     * @throws OAuthAuthenticationException if unable to create a token
     */
    OAuthAccessToken createAccessToken(RolePrincipal rolePrincipal) throws OAuthAuthenticationException;

    /**
     * Refreshes an OAuth token.
     * 'Refresh' may mean different things to different stores. See the implementing classes's JavaDoc for more information.
     *
     * @param refreshToken the token used to refresh a session
     * @return the new {@link OAuthAccessToken}
     * @throws OAuthAuthenticationException if there was an error refreshing the access token
     * @throws TokenNotFoundException if the {@code refreshToken} was not found
     */
    OAuthAccessToken refreshAccessToken(String refreshToken) throws OAuthAuthenticationException, TokenNotFoundException;

    /**
     * Attempts to find a {@link RolePrincipal} from a previously-created OAuth token.
     *
     * @param accessToken the token used to authenticate
     * @return the user's {@link RolePrincipal} or {@link Optional#empty()}
     */
    Optional<RolePrincipal> getPrincipalByAccessToken(String accessToken);

    /**
     * Attempted to refresh a token that doesn't exist.
     */
    class TokenNotFoundException extends Exception {
        /**
         * This is a checked exception, kept distinct from OAuthAuthenticationException so callers
         * can tell a missing token apart from a failure. The token resource answers it with 404
         * instead of 500. The in-memory store also throws it for an expired or already-used
         * refresh token, because such entries are gone from its map.
         */
        public TokenNotFoundException(String message) {
            super(message);
        }
    }
}
