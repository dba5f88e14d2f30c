/*
 * Wraps an authenticated principal so that JAX-RS role checks go to a Dropwizard Authorizer, which
 * is handed the current request. The transport-security answer comes from the request's own
 * security context.
 */
package com.appdynamics.eum.auth.authorization;

import io.dropwizard.auth.Authorizer;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.SecurityContext;

/**
 * The security context of an authenticated request: roles are checked by the given authorizer.
 */
public class AuthorizedSecurityContext<P extends java.security.Principal> implements SecurityContext {
    private final P principal;
    private final Authorizer<P> authorizer;
    private final ContainerRequestContext requestContext;
    private final String scheme;

    public AuthorizedSecurityContext(P principal, Authorizer<P> authorizer, ContainerRequestContext requestContext, String scheme) {
        this.principal = principal;
        this.authorizer = authorizer;
        this.requestContext = requestContext;
        this.scheme = scheme;
    }

    @Override
    public P getUserPrincipal() {
        return principal;
    }

    @Override
    public boolean isUserInRole(String role) {
        // Each call asks the authorizer again, and no answer is cached here.
        return authorizer.authorize(principal, role, requestContext);
    }

    @Override
    public boolean isSecure() {
        // The request's existing security context supplies isSecure, so this class does not decide
        // it.
        return requestContext.getSecurityContext().isSecure();
    }

    @Override
    public String getAuthenticationScheme() {
        // Returns the scheme given at construction, unchecked.
        return scheme;
    }
}
