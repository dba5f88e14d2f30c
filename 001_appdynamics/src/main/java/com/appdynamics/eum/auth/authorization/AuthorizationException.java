package com.appdynamics.eum.auth.authorization;

/**
 * The principal lacks a permission or access to a resource.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }
}
