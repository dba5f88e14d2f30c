/*
 * A mutable error body built by chained calls, e.g. new
 * OAuthTokenError().withError(e).withErrorDescription(d).
 */
package com.appdynamics.eum.auth.authentication.oauth.resource;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An OAuth error body (RFC 6749 section 5.2 names).
 */
public class OAuthTokenError {
    @JsonProperty("error")
    public String error;
    @JsonProperty("error_description")
    public String errorDescription;

    /**
     * Overwrites any earlier value and returns this so that calls chain.
     */
    public OAuthTokenError withError(String error) {
        this.error = error;
        return this;
    }

    public OAuthTokenError withErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
        return this;
    }
}
