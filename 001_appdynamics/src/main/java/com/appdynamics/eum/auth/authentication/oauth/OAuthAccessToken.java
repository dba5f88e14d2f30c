/*
 * An immutable token response: Jackson writes each public final field under the snake_case name
 * its annotation gives, and only the constructor sets the values.
 */
package com.appdynamics.eum.auth.authentication.oauth;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

/**
 * An issued OAuth token pair, as answered to the client (RFC 6749 section 5.1 names).
 */
public class OAuthAccessToken {
    @JsonProperty("access_token")
    public final String accessToken;
    @JsonProperty("refresh_token")
    public final String refreshToken;
    @JsonProperty("token_type")
    public final String tokenType;
    @JsonProperty("expires_in")
    public final int expiresIn;
    @JsonProperty("username")
    public final String userName;
    @JsonProperty("roles")
    public final Set<String> roles;

    public OAuthAccessToken(String accessToken, String refreshToken, String tokenType, int expiresIn, String userName, Set<String> roles) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.userName = userName;
        // The roles set is stored as passed, not copied, so a later change to the caller's set
        // shows in the response.
        this.roles = roles;
    }
}
