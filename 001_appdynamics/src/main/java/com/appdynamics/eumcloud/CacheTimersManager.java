/*
 * Guice singleton that, once start is called, schedules every injected TimersManagerJob through
 * scheduleThread inherited from ATimersManager, using each job's name, task, period and delay.
 */
package com.appdynamics.eumcloud;

import com.google.inject.Singleton;
import javax.inject.Inject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.async.ATimersManager;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;

import java.util.Set;

@Singleton
public class CacheTimersManager extends ATimersManager {
    private static final Logger logger = LoggerFactory.getLogger(CacheTimersManager.class);

    private final Set<TimersManagerJob> jobs;

    @Inject
    public CacheTimersManager( EUMTaskScheduler taskScheduler, Set<TimersManagerJob> jobs ) {
        super(taskScheduler);
        this.jobs = jobs;
    }

    @Override
    public void start() {
        // Nothing is scheduled until start is called. An empty job set schedules nothing, and jobs
        // are scheduled in the Set's iteration order.
        for (TimersManagerJob job : this.jobs) {
            logger.info("Start refreshing " + job.getName());
            scheduleThread(job.getName(), job.getTask(), job.getPeriod(), job.getDelay());
        }
    }
}
