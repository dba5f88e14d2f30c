/*
 * Checks that CacheTimersManager runs the jobs bound through a Guice set binding on their
 * schedule, even when every run throws. The single job builds a task that counts down a shared
 * static latch and then fails. The test waits for two runs, shuts the scheduler down, and expects
 * an ExecTime metric for the task class to have been reported to the attached agent.
 */
package com.appdynamics.eumcloud;

import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;
import com.appdynamics.stubs.agent.StandInAgent;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CacheTimersManagerTest {

    /**
     * Static because tasks are built by the job with no reference to the test instance. It counts
     * down from 2 and is never reset, so it only works once per JVM.
     */
    static final CountDownLatch RUNS = new CountDownLatch(2);

    /**
     * Fails on each run; the schedule must go on and the run time must still be reported.
     */
    static class FailingRefresh extends AEUMTimerTask {
        @Override
        protected String getFailMessage() {
            return "refresh failed";
        }

        @Override
        protected void realRun() {
            // Counts down before throwing, so each run is counted even though it fails.
            RUNS.countDown();
            throw new IllegalStateException("store down");
        }
    }

    static class RefreshJob implements TimersManagerJob {
        @Override
        public String getName() {
            return "refresh";
        }

        @Override
        public AEUMTimerTask getTask() {
            // Returns a new task on each call rather than sharing one instance.
            return new FailingRefresh();
        }

        @Override
        public long getPeriod() {
            return 10;
        }

        @Override
        public long getDelay() {
            return 0;
        }
    }

    @Test
    public void boundJobsRunOnTheirScheduleEvenWhenTheyFail() throws Exception {
        Injector injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                // Adds RefreshJob to the Set<TimersManagerJob> binding. The test only passes if
                // the manager takes its jobs from that set.
                Multibinder.newSetBinder(binder(), TimersManagerJob.class).addBinding().to(RefreshJob.class);
            }
        });

        injector.getInstance(CacheTimersManager.class).start();

        // A second count shows the schedule carried on after the first failure. The wait is capped
        // at 5 seconds.
        assertTrue(RUNS.await(5, TimeUnit.SECONDS));
        injector.getInstance(EUMTaskScheduler.class).shutdown();
        // The metric path contains the task's class name. A non-empty result means the run time
        // was reported despite the exception.
        assertFalse(StandInAgent.attached().values("EUM Tasks|FailingRefresh|ExecTime(ms)").isEmpty());
    }
}
