/*
 * Principal for a customer account. Guice assisted injection supplies the account name for each
 * instance. The injector supplies the application cache, the account-service client and the
 * permission set bound under the SERVER_PERMISSIONS name. The constructor builds an
 * ApiServerAuthorization that has both cache and client, so application-access checks can succeed
 * for this principal.
 */
package com.appdynamics.eum.auth.authorization;

import com.appdynamics.eum.application.cache.ApplicationCache;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.inject.Named;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;

import java.util.Set;

public class EUMPrincipal extends ApiServerPrincipal {
    public static final String SERVER_PERMISSIONS = "eumServerPermissions";
    /**
     * Binding name for the permission set that PortalPrincipal receives.
     */
    public static final String PORTAL_PERMISSIONS = "portalPermissions";
    private final String accountName;
    private final ApiServerAuthorization authorization;

    @Inject
    public EUMPrincipal(ApplicationCache applicationCache, EUMAccountServiceClient eumAccountServiceClient, @Assisted String accountName, @Named(SERVER_PERMISSIONS) Set<String> permissions) {
        this.accountName = accountName;
        authorization = new ApiServerAuthorization(accountName, permissions, applicationCache, eumAccountServiceClient);
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public ApiServerAuthorization getAuthorization() {
        return authorization;
    }

    @Override
    public String toString() {
        return "EUMPrincipal{" +
                "accountName='" + accountName + '\'' +
                '}';
    }
}
