package com.appdynamics.eumcloud.util.async;

import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;

/**
 * Holds the four values scheduleThread takes: name, task, period and delay.
 */
public interface TimersManagerJob {
    /**
     * @return Job name
     */
    String getName();

    /**
     * @return Task to execute during job run
     */
    AEUMTimerTask getTask();

    /**
     * @return Period used to schedule the task
     */
    long getPeriod();

    /**
     * @return Delay used to schedule the task
     */
    long getDelay();
}
