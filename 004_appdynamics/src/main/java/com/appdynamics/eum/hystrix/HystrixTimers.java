/*
 * Registers the Hystrix reporting task with an EUMTaskScheduler under the name Hystrix Reporter.
 */
package com.appdynamics.eum.hystrix;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;

import java.util.concurrent.TimeUnit;

@Singleton
public class HystrixTimers {
    private final HystrixReportingTimerTask reportingTask;

    @Inject
    public HystrixTimers(HystrixReportingTimerTask reportingTask) {
        this.reportingTask = reportingTask;
    }

    public void schedule(EUMTaskScheduler scheduler) {
        // TimeUnit.MINUTES.toMillis(1L) gives a delay of 60000 ms.
        scheduler.scheduleThreadWithFixedDelay("Hystrix Reporter", reportingTask, TimeUnit.MINUTES.toMillis(1L));
    }
}
