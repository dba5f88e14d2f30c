/*
 * Factory that creates an EUMPrincipal for the given account name; the account name is the
 * assisted parameter.
 */
package com.appdynamics.eum.auth.authorization;

public interface EUMPrincipalFactory {
    EUMPrincipal create(String accountName);
}
