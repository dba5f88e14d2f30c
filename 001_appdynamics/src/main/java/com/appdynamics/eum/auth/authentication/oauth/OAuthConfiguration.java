package com.appdynamics.eum.auth.authentication.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Lifetimes of the OAuth access and refresh tokens, in minutes.
 */
public class OAuthConfiguration {

    @JsonProperty
    private int accessTokenTimeoutMinutes;

    @JsonProperty
    private int refreshTokenTimeoutMinutes;

    public int getAccessTokenTimeoutMinutes() {
        return accessTokenTimeoutMinutes;
    }

    public int getRefreshTokenTimeoutMinutes() {
        return refreshTokenTimeoutMinutes;
    }
}
