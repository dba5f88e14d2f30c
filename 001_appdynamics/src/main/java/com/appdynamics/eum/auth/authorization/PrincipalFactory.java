/*
 * Generic factory that produces a principal of type P from an account name.
 */
package com.appdynamics.eum.auth.authorization;

public interface PrincipalFactory<P> {
    P create(String accountName);
}
