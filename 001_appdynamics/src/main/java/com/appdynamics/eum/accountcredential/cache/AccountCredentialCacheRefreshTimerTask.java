/*
 * Timer job that refreshes AccountCredentialCache every refresh period and sometimes logs how long
 * a refresh took. Its delay equals its period, so with the default 60 seconds the first refresh
 * happens 60000 ms after scheduling. The run counter and start time are plain fields, used only
 * inside realRun.
 */
package com.appdynamics.eum.accountcredential.cache;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;

public class AccountCredentialCacheRefreshTimerTask extends AEUMTimerTask implements TimersManagerJob {

    private static final Logger logger = LoggerFactory.getLogger(AccountCredentialCacheRefreshTimerTask.class);

    public static final String ACCOUNT_CREDENTIAL_CACHE_REFRESH_PERIOD_IN_SECONDS = "accountCredentialCacheRefreshPeriodSeconds";
    /**
     * Timing is logged on runs 0, 300, 600 and so on, which at a 60-second period is once every
     * five hours.
     */
    private static final int PING_LOG_FREQUENCY = 300;
    private final AccountCredentialCache accountCredentialCache;
    private int execCount = 0;
    private final int refreshPeriod;
    private long start;

    @Inject
    public AccountCredentialCacheRefreshTimerTask(AccountCredentialCache accountCredentialCache,
                                                  @Named(ACCOUNT_CREDENTIAL_CACHE_REFRESH_PERIOD_IN_SECONDS) int refreshPeriod) {
        this.accountCredentialCache = accountCredentialCache;
        this.refreshPeriod = refreshPeriod;

    }

    @Override
    public String getName() {
        return "Account Credential Cache";
    }

    @Override
    public AEUMTimerTask getTask() {
        return this;
    }

    @Override
    public long getPeriod() {
        return refreshPeriod * 1000L;
    }

    @Override
    public long getDelay() {
        return refreshPeriod * 1000L;
    }

    @Override
    protected String getFailMessage() {
        return "Failed to update account credential cache";
    }

    @Override
    protected void realRun() {
        // The post-increment tests the old count, so the very first run logs; with trace logging
        // enabled, every run logs.
        boolean toLogOccurence = execCount++ % PING_LOG_FREQUENCY == 0 || logger.isTraceEnabled();

        if (toLogOccurence) {
            // start is set only when this run will log, so its value has meaning only in that
            // case.
            start = System.currentTimeMillis();
        }

        accountCredentialCache.refresh();

        if (toLogOccurence) {
            logger.info("Heartbeat log for account credential cache refresh complete. Time taken: {}", (System.currentTimeMillis() - start));
        }
    }
}
