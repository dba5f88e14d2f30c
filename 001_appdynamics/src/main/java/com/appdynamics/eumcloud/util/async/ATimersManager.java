package com.appdynamics.eumcloud.util.async;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;

/**
 * Base for timer managers whose jobs all run through one EUMTaskScheduler.
 */
public abstract class ATimersManager implements TimersManager {
    private static final Logger logger = LoggerFactory.getLogger(ATimersManager.class);
    private final EUMTaskScheduler taskScheduler;

    public ATimersManager(EUMTaskScheduler taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    /**
     * Schedule a thread.
     *
     * @param name   Name of the thread to be scheduled.
     * @param task   The runnable to be scheduled.
     * @param period The period of time to be used to schedule the runnable.
     * @param delay  The delay of time to be used to schedule the runnable.
     */
    public void scheduleThread(String name, Runnable task, long period, long delay) {
        // Period is passed before delay, in this method's own order, together with this class's
        // logger.
        taskScheduler.scheduleThreadWithFixedDelay(name, task, period, delay, logger);
    }
}
