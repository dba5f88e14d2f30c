package com.appdynamics.eum.auth.authorization;

/**
 * An authenticated account and what it may do; its name is the account name.
 */
public abstract class Principal<A> implements java.security.Principal {

    public abstract String getAccountName();

    public abstract A getAuthorization();

    @Override
    public String getName() {
        return getAccountName();
    }
}
