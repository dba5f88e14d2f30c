package com.appdynamics.eum.auth.authentication.oauth;

/**
 * A token could not be created or refreshed.
 */
public class OAuthAuthenticationException extends Exception {
}
