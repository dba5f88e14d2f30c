/*
 * Checks whether one named account holds a given permission string and whether it owns an
 * application. Each assert method goes through hasPermission, which throws AuthorizationException
 * when the permission set lacks the name. assertCanAccessApplication then resolves the key, first
 * through the application cache and then through the account service. It returns the application
 * only when it belongs to the account named userName. An instance built with the two-argument
 * constructor has neither cache nor client, so its application-access check always throws.
 */
package com.appdynamics.eum.auth.authorization;

import com.appdynamics.eum.application.cache.ApplicationCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;
import com.appdynamics.eum.platform.account.dto.EUMApplication;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.google.common.annotations.VisibleForTesting;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public class ApiServerAuthorization {

    private final Logger logger;
    private final String userName;
    private final Set<String> permissions;
    /**
     * The public constructors set both optionals present or both empty, and an application lookup
     * needs both to be present.
     */
    private final Optional<ApplicationCache> maybeAppCache;
    private final Optional<EUMAccountServiceClient> maybeAccountServiceClient;

    public ApiServerAuthorization(String userName, Set<String> permissions, ApplicationCache appCache, EUMAccountServiceClient accountServiceClient) {
        this(userName, permissions, Optional.of(appCache), Optional.of(accountServiceClient), LoggerFactory.getLogger(ApiServerAuthorization.class));
    }

    public ApiServerAuthorization(String userName, Set<String> permissions) {
        this(userName, permissions, Optional.empty(), Optional.empty(), LoggerFactory.getLogger(ApiServerAuthorization.class));
    }

    @VisibleForTesting
    ApiServerAuthorization(String userName,
                           Set<String> permissions,
                           Optional<ApplicationCache> maybeAppCache,
                           Optional<EUMAccountServiceClient> maybeAccountServiceClient,
                           Logger logger) {
        this.userName = userName;
        this.permissions = permissions;
        this.logger = logger;
        this.maybeAppCache = maybeAppCache;
        this.maybeAccountServiceClient = maybeAccountServiceClient;
    }

    /**
     * Package-private and shared by every assert method. The message names both the user and the
     * permission, and it is logged at debug level before being thrown.
     */
    void hasPermission(String permissionName) throws AuthorizationException {
        if (!permissions.contains(permissionName)) {
            final String msg = String.format("%s does not have permission: %s", userName, permissionName);
            logger.debug(msg);
            throw new AuthorizationException(msg);
        }
    }

    public EUMApplication assertCanAccessApplication(String applicationKey) throws AuthorizationException {
        this.hasPermission("canAccessApplication");

        // A null key, a missing cache or client, an unknown key and an application of another
        // account all fall through to the same exception, so a caller cannot tell these cases
        // apart.
        if (applicationKey != null && maybeAppCache.isPresent() && maybeAccountServiceClient.isPresent()) {
            Optional<EUMApplication> app = getApplicationInAccount(applicationKey, maybeAppCache.get(), maybeAccountServiceClient.get());

            if (app.isPresent()) {
                return app.get();
            }
        }

        throw new AuthorizationException(
                "Current user can't access application '" + applicationKey +
                        "' or this application does not exist.");
    }


    public void assertCanManageAccount() throws AuthorizationException {
        this.hasPermission("canManageAccount");
    }

    public void assertCanScanAccountCredentials() throws AuthorizationException {
        this.hasPermission("canScanAccountCredentials");
    }

    public void assertCanProvisionLicense() throws AuthorizationException {
        this.hasPermission("canProvisionLicense");
    }

    public void assertCanCheckToProvisionSynthetic() throws AuthorizationException {
        this.hasPermission("canCheckToProvisionSynthetic");
    }

    public void assertCanCreateApplications() throws AuthorizationException {
        this.hasPermission("canCreateApplications");
    }

    public void assertCanDeleteAnalyticsData() throws AuthorizationException {
        this.hasPermission("canDeleteAnalyticsData");
    }

    public void assertCanDeleteTiles() throws AuthorizationException {
        this.hasPermission("canDeleteTiles");
    }

    /**
     * A cache hit decides the result without asking the service. For example, a key cached with
     * accountName acme, checked while userName is beta, gives empty. Only on a cache miss is the
     * account's application list fetched, with userName used as the account name.
     */
    private Optional<EUMApplication> getApplicationInAccount(final String applicationKey, final ApplicationCache appCache, final EUMAccountServiceClient accountServiceClient) {
        final Optional<EUMApplication> matching = appCache.getApplication(applicationKey);
        if (matching.isPresent()) {
            return matching.get().accountName.equals(userName) ? matching : Optional.empty();
        }

        try {
            return findAppInList(accountServiceClient.fetchAccountApplications(userName).eumApplications, applicationKey);
        } catch (final ClientException e) {
            // A service failure is logged and treated as not found, so the caller reports it as an
            // access denial.
            logger.error("Failed to fetch application with appKey '{}'", applicationKey, e);
            return Optional.empty();
        }
    }

    /**
     * Linear scan that returns the first application whose key equals appKey; if keys repeat, the
     * earliest one in the list wins.
     */
    private Optional<EUMApplication> findAppInList(final List<EUMApplication> list, final String appKey) {
        for (final EUMApplication app : list) {
            if (app.applicationKey.equals(appKey)) {
                return Optional.of(app);
            }
        }
        return Optional.empty();
    }
}
