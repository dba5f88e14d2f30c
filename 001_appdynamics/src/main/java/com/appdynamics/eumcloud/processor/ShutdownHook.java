/*
 * Runs as a thread that asks the injected tracker to begin shutdown. It then polls the tracker
 * every 100 ms until the tracker reports completion or the configured wait runs out, writing
 * progress to both the log and standard output.
 */
package com.appdynamics.eumcloud.processor;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class ShutdownHook extends Thread
{
    private static final Logger logger = LoggerFactory.getLogger(ShutdownHook.class);
    public static final String SHUTDOWN_MAX_WAIT = "SHUTDOWN_MAX_WAIT";

    private final ShutdownTracker shutdownTracker;
    private final long            maxWaitMillis;

    @Inject
    public ShutdownHook(ShutdownTracker tracker, @Named(SHUTDOWN_MAX_WAIT) long maxWaitMillis)
    {
        this.shutdownTracker = tracker;
        this.maxWaitMillis = maxWaitMillis;
    }

    @Override public void run()
    {
        print(" >>>>>>>>> SERVER SHUTDOWN Triggered <<<<<<<<<");
        shutdownTracker.initiateShutdown();
        // The deadline is absolute: with maxWaitMillis of 5000 the loop polls about 50 times, and
        // with zero or a negative value the loop is skipped and completion is printed at once.
        long maxWait = System.currentTimeMillis() + maxWaitMillis;
        while (System.currentTimeMillis() < maxWait)
        {
            boolean shutdownComplete = shutdownTracker.isShutdownComplete();
            if (shutdownComplete)
            {
                break;
            }
            else
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    // After an interrupt the loop keeps polling until the deadline.
                    print("Shutdown Thread interrupted.");
                }
            }
        }
        // This is printed whether the tracker finished or the wait ran out.
        print("Shutdown Sequence Completed");
    }

    private void print(String msg)
    {
        logger.info(msg);
        System.out.println(msg);
    }
}
