package com.appdynamics.eumcloud.util.scheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.util.EUMTimeUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the passed in runnable {@code task} at every minute. Also automatically skips executions, if previous
 * execution took more than a minute. So, runnable task need not worry about skipping execution, based on its execution
 * time. The skipped executions are not recoverable. The tasks need not be execution time sensitive. See {@code
 * delayAfterMinuteMillis} for details on the offset
 */
public class SystemClockScheduler {
    private static final Logger logger = LoggerFactory.getLogger(SystemClockScheduler.class.getName());
    private final String taskName;
    private final ScheduledThreadPoolExecutor executor;
    private final Runnable wrapperTask;
    private final int delayAfterMinuteMillis;
    /**
     * Holds only the most recently scheduled run.
     */
    private volatile ScheduledFuture<?> future;
    /**
     * Starts true so the first start() schedules. stop() cancels nothing: an already scheduled run
     * still fires, then scheduleNext declines to reschedule.
     */
    private boolean stopped = true;

    private SystemClockScheduler(final Runnable task, final int delayAfterMinuteMillis, final ThreadFactory factory) {
        this.delayAfterMinuteMillis = delayAfterMinuteMillis;
        // One thread, so runs never overlap.
        this.executor = new ScheduledThreadPoolExecutor(1, factory);
        this.taskName = task.getClass().getName();
        this.wrapperTask = new Runnable() {
            @Override
            public void run() {
                logger.debug("Running task now");
                // Taken before the task so getNextOccurrence can skip a slot too close to this
                // run's start.
                long preTaskStartTime = EUMTimeUtil.getCurrentTimeNoCache();
                // If the task throws, scheduleNext is not reached and no further runs are
                // scheduled.
                task.run();
                scheduleNext(preTaskStartTime);
            }
        };
    }

    /**
     * Will run the task every minute, {@code delayAfterMinuteMillis} milliseconds after the start of the minute.
     *
     * @param task                  - Should implement retries if required
     * @param delayAfterMinuteMillis - Millis delay after a minute
     * @param threadName            - Name of the task executor
     * @return A SystemClockScheduler instance
     */
    public static SystemClockScheduler runEveryMinute(Runnable task, int delayAfterMinuteMillis, String threadName) {
        return runEveryMinute(task, delayAfterMinuteMillis, new NameThreadFactory(threadName));
    }

    public static SystemClockScheduler runEveryMinute(Runnable task, int delayAfterMinuteMillis, ThreadFactory factory) {
        return new SystemClockScheduler(task, delayAfterMinuteMillis, factory);
    }

    /**
     * Starts the schedule
     */
    public synchronized void start() {
        if (!stopped) {
            return;
        }
        stopped = false;
        // 0 as the previous start is far from any real slot, so the first run is never skipped.
        scheduleNext(0L);
    }

    /**
     * Stops the schedule
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
    }

    private synchronized void scheduleNext(long preTaskStartTime) {
        if (stopped) {
            logger.debug("Stopped, so not scheduling any more executions");
            return;
        }
        long currentTime = EUMTimeUtil.getCurrentTimeNoCache();
        long delay = getNextOccurrence(preTaskStartTime, currentTime) - currentTime;
        future = executor.schedule(wrapperTask, delay, TimeUnit.MILLISECONDS);
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("Scheduled next execution for [%d] ms from now", delay));
        }
    }

    /**
     * next occurrence = currentTimeStampInTerms of minutes + 60s + delayAfterMinuteMillis. Skipping logic is added if
     * next occurrence is too close
     *
     * @param currentTime current time in millis
     * @return next occurence
     */
    public long getNextOccurrence(long preTaskStartTime, long currentTime) {
        // Example with delayAfterMinuteMillis 5000 and currentTime 125000: minute start 120000,
        // next 185000. Had the previous run started at 170000, the 30 s rule moves it to 245000.
        long lastPassingMinute = (currentTime / 60000) * 60000;
        long nextOccurrence = lastPassingMinute + 60000 + delayAfterMinuteMillis;
        if (Math.abs(nextOccurrence - preTaskStartTime) > 30000) {
            return nextOccurrence;
        }
        logger.warn(String.format("Scheduler has skipped one minute for task = %s", taskName));
        return nextOccurrence + 60000;
    }

    /**
     * Returns true if the task is completed, or it is not running
     *
     * @return true/false
     */
    public synchronized boolean isDone() {
        // True only once stopped and the last scheduled run, if any, has finished; never scheduled
        // counts as done.
        return stopped && (future == null ? true : future.isDone());
    }
}
