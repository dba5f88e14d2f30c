/*
 * Principal whose authorization is an ApiServerAuthorization; subclasses provide the account name
 * and the authorization object.
 */
package com.appdynamics.eum.auth.authorization;

public abstract class ApiServerPrincipal
        extends Principal<ApiServerAuthorization> {
    @Override
    public abstract String getAccountName();

    @Override
    public abstract ApiServerAuthorization getAuthorization();

}
