package com.appdynamics.eum.auth.authentication;

import com.yammer.dropwizard.authenticator.User;

import java.util.Set;

/**
 * A user with the roles (LDAP groups) it holds.
 */
public class RolePrincipal extends User {

    public RolePrincipal(String name, Set<String> roles) {
        super(name, roles);
    }
}
