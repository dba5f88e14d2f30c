package com.appdynamics.eumcloud.util.scheduler;

import javax.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Will manage all the scheduled threads and gracefully process termination and shutdown
 */
@Singleton
public class EUMTaskScheduler {

    private static final Logger logger = LoggerFactory.getLogger(EUMTaskScheduler.class);

    private final AtomicBoolean shutdown;
    /**
     * Every executor created here is recorded so shutdown can stop and wait for it.
     */
    private final List<ExecutorService> executors = Collections.synchronizedList(new ArrayList<>());

    public EUMTaskScheduler() {
        shutdown = new AtomicBoolean(false);
    }

    /**
     * Each call creates a new executor with its own pool of poolSize threads named from name.
     */
    protected ScheduledThreadPoolExecutor getScheduler(String name, int poolSize) {
        return new ScheduledThreadPoolExecutor(poolSize, new NameThreadFactory(name));
    }


    /**
     * Schedule a thread using executors with the fixed delay mode
     *
     * @param name   thread name used for logging
     * @param task   Runnable task to execute
     * @param period the time from end of a task until the start of next
     * @param delay  the time to delay first execution.
     * @param logger later used for logging
     */
    public void scheduleThreadWithFixedDelay(String name, Runnable task, long period, long delay,
                                             Logger logger, int poolSize) {
        scheduleThread(name, task, period, delay, logger, poolSize, false);
    }

    /**
     * Schedule a thread using executors with fixed rate.
     *
     * @param name   thread name used for logging
     * @param task   Runnable task to execute
     * @param period the period between successive executions.
     * @param delay  the time to delay first execution.
     * @param logger later used for logging
     */
    public void scheduleThreadAtFixedRate(String name, Runnable task, long period, long delay,
                                          Logger logger, int poolSize) {
        scheduleThread(name, task, period, delay, logger, poolSize, true);
    }

    private void scheduleThread(String name, Runnable task, long period, long delay,
                                Logger logger, int poolSize, boolean isFixedRate) {
        // Once shutdown has begun, new schedule requests are ignored and no executor is created.
        if (!shutdown.get()) {
            ScheduledThreadPoolExecutor executor = getScheduler(name, poolSize);
            executors.add(executor);
            if (isFixedRate) {
                // delay and period are milliseconds; period must be positive or the executor
                // throws IllegalArgumentException. The log divides by 1000, so 1500 ms shows as
                // 1s.
                executor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
                logger.info("{} task scheduled at fixed rate every {}s with an initial delay {}s",
                        name, period / 1000, delay / 1000);
            } else {
                executor.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
                logger.info("{} task scheduled with fixed delay every {}s with an initial delay {}s",
                        name, period / 1000, delay / 1000);
            }
        }
    }

    /**
     * Schedule a thread using executors
     *
     * @param name   thread name used for logging
     * @param task   Runnable task to execute
     * @param period period duration, in milliseconds, between the end of first and start of second execution
     */
    public void scheduleThreadWithFixedDelay(String name, Runnable task, long period) {
        // The first run waits one full period; runs on a single thread and logs to this class's
        // logger.
        scheduleThreadWithFixedDelay(name, task, period, period, logger);
    }

    /**
     * Schedule a thread using executors
     *
     * @param name   thread name used for logging
     * @param task   Runnable task to execute
     * @param period period duration, in milliseconds, between the end of first and start of second execution
     * @param delay  the time to delay first execution.
     * @param logger later used for logging
     */
    public void scheduleThreadWithFixedDelay(String name, Runnable task, long period, long delay, Logger logger) {
        scheduleThreadWithFixedDelay(name, task, period, delay, logger, 1);
    }

    public void shutdown() {
        // getAndSet lets only the first call shut down; later calls return at once without
        // waiting.
        if (!shutdown.getAndSet(true)) {
            // All executors are told to stop before any wait, so they wind down together. By
            // ScheduledThreadPoolExecutor defaults, periodic tasks stop repeating while running
            // ones finish.
            for (ExecutorService executor : executors) {
                executor.shutdown();
            }
            for (ExecutorService executor : executors) {
                try {
                    // Waits with no overall limit, logging once per minute until this executor
                    // terminates.
                    while (!executor.awaitTermination(1, TimeUnit.MINUTES)) {
                        logger.info("Waiting for Scheduled executors to complete their processing");
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait for all executors; the interrupt status is kept
                    // for the caller.
                    logger.warn("Shutdown of Scheduled executors is interrupted", e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

    }
}
