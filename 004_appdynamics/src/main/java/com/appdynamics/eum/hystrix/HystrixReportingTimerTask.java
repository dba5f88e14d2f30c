/*
 * Scheduled task that, on each run, fetches the sorted Hystrix metrics once and pushes them to the
 * ADAppAgent through HystrixReporter. It then logs the text summary at info level. Its
 * collaborators, including the HystrixConfig configuration, arrive through Guice constructor
 * injection.
 */
package com.appdynamics.eum.hystrix;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.netflix.hystrix.HystrixCommandMetrics;
import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;
import com.appdynamics.sdk.ADAppAgent;

import java.util.List;

@Singleton
class HystrixReportingTimerTask extends AEUMTimerTask {
    private static final Logger logger = LoggerFactory.getLogger(HystrixReportingTimerTask.class);

    private final HystrixReporter reporter;
    private final Configuration hystrixConfig;
    private final HystrixMetricsProvider metricsProvider;
    private final ADAppAgent agent;

    @Inject
    HystrixReportingTimerTask(HystrixReporter reporter,
                                     @Named(HystrixModule.HYSTRIX_CONFIG) Configuration hystrixConfig,
                                     HystrixMetricsProvider metricsProvider,
                                     ADAppAgent agent) {
        this.reporter = reporter;
        this.hystrixConfig = hystrixConfig;
        this.agent = agent;
        this.metricsProvider = metricsProvider;
    }

    @Override protected void realRun() {
        // One snapshot serves both calls, so the reported metrics and the logged summary describe
        // the same set of commands.
        List<HystrixCommandMetrics> metricses = metricsProvider.getMetrics();
        reporter.reportMetrics(agent, metricses);
        logger.info(reporter.summarizeMetrics(hystrixConfig, metricses));
    }

    /**
     * Fixed text this task supplies through the base class's failure-message hook.
     */
    @Override protected String getFailMessage() {
        return "Failed to report Hystrix stats";
    }
}
