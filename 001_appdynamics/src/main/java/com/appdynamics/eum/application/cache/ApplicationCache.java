/*
 * Holds an in-memory snapshot of EUM applications from the account service, indexed by application
 * key and by account name. All reads go through the volatile state field, and refresh swaps in a
 * fully rebuilt snapshot with a single write, so a reader sees either the old maps or the new
 * ones, never a mix. Each refresh sends the snapshot's last-modified date to the account service.
 * The state stays untouched when nothing comes back or the call fails.
 */
package com.appdynamics.eum.application.cache;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;
import com.appdynamics.eum.platform.account.dto.EUMApplication;
import com.appdynamics.eum.platform.account.dto.EUMApplications;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.joda.time.DateTime;

@Singleton
public class ApplicationCache {

    private static final Logger logger = LoggerFactory.getLogger(ApplicationCache.class);

    private final EUMAccountServiceClient eumAccountServiceClient;
    /**
     * Starts empty with an epoch date, so the first refresh asks for applications modified since
     * the epoch.
     */
    private volatile ApplicationCacheState state = ApplicationCacheState.empty();

    @Inject
    public ApplicationCache(EUMAccountServiceClient eumAccountServiceClient) {
        this.eumAccountServiceClient = eumAccountServiceClient;
    }

    public List<EUMApplication> getApplicationsForAccount(String account) {
        // The state is a read-only snapshot, so callers get a read-only view of it.
        return Collections.unmodifiableList(
                this.state.applicationsByAccount.getOrDefault(account, Collections.emptyList())
        );
    }

    public Optional<String> getAccountNameForAppKey(String appKey) {
        final EUMApplication application = this.state.applicationsByAppKey.get(appKey);
        if (application != null) {
            return Optional.of(application.accountName);
        }
        logger.info("There is no application with the appkey {}", appKey);
        return Optional.empty();
    }

    /**
     * Counts distinct app keys, so two applications with the same key count once because the
     * builder keeps only the later one.
     */
    public int getSize() {
        return this.state.applicationsByAppKey.size();
    }

    public Optional<EUMApplication> getApplication(String appKey) {
        EUMApplication app = this.state.applicationsByAppKey.get(appKey);
        return Optional.ofNullable(app);
    }

    /**
     * Exceptions are logged, not rethrown, so a failed refresh does not stop the timer task or
     * initializer that called it.
     */
    protected void refresh() {
        logger.info("Refreshing Application Cache");
        try {
            doRefresh(eumAccountServiceClient, state.lastRefreshDate)
                    .ifPresent(nextState -> state = nextState.build());
        } catch (ClientException e) {
            logger.error("Application Cache refresh failed. Account service unavailable.", e);
        }
    }

    /**
     * The new snapshot holds only the applications in this response and nothing from the previous
     * state. Its date is the response's lastModified, which the next refresh sends.
     */
    private Optional<ApplicationCacheState.Builder> doRefresh(
            EUMAccountServiceClient eumAccountServiceClient,
            DateTime appsLastModified
    ) throws ClientException {
        Optional<EUMApplications> applicationsOptional = eumAccountServiceClient.fetchAllEUMApps(appsLastModified);
        if (applicationsOptional.isPresent()) {
            EUMApplications applications = applicationsOptional.get();
            ApplicationCacheState.Builder builder =
                    new ApplicationCacheState.Builder(applications.lastModified);
            for (EUMApplication application : applications.eumApplications) {
                builder.addApplication(application);
            }
            return Optional.of(builder);
        } else {
            return Optional.empty();
        }
    }
}
