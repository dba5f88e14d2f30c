/*
 * Scheduled job that refreshes the application cache every refresh period, starting one period
 * after scheduling. It logs how long a refresh took only on selected runs.
 */
package com.appdynamics.eum.application.cache;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;

public class ApplicationCacheRefreshTimerTask extends AEUMTimerTask implements TimersManagerJob {

    private static final Logger logger = LoggerFactory.getLogger(ApplicationCacheRefreshTimerTask.class);
    public static final String APPLICATION_CACHE_REFRESH_PERIOD_IN_SECONDS =
            "applicationCacheRefreshPeriodSeconds";
    /**
     * A heartbeat is logged on the first run and on every 300th run after it, so with the default
     * 60-second period that is once every five hours.
     */
    private static final int PING_LOG_FREQUENCY = 300;

    private int execCount = 0;
    private long start;
    private final ApplicationCache applicationCache;
    private final int refreshPeriod;

    @Inject
    public ApplicationCacheRefreshTimerTask(
            ApplicationCache applicationCache,
            @Named(APPLICATION_CACHE_REFRESH_PERIOD_IN_SECONDS) int refreshPeriod) {
        this.applicationCache = applicationCache;
        this.refreshPeriod = refreshPeriod;
    }

    @Override
    public String getName() {
        return "Application Cache";
    }

    @Override
    public AEUMTimerTask getTask() {
        return this;
    }

    @Override
    public long getPeriod() {
        // Casting before multiplying keeps a large seconds value from overflowing int, and 60
        // seconds gives 60000 ms.
        return (long) refreshPeriod * 1000;
    }

    @Override
    public long getDelay() {
        return (long) refreshPeriod * 1000;
    }

    @Override
    protected String getFailMessage() {
        return "Failed to update application cache";
    }

    @Override
    protected void realRun() {
        // execCount is incremented after the check, so runs 0, 300 and 600 log, and trace logging
        // makes every run log. start is set and read only on logging runs.
        final boolean toLogOccurrence = (execCount++ % PING_LOG_FREQUENCY) == 0 || logger.isTraceEnabled();
        if (toLogOccurrence) {
            start = System.currentTimeMillis();
        }

        applicationCache.refresh();

        if (toLogOccurrence) {
            logger.info("Heartbeat log for application cache refresh complete. Time taken: {}", System.currentTimeMillis() - start);
        }
    }
}
