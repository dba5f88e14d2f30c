/*
 * Checks Hystrix metrics reporting. A Guice-built HystrixTimers schedules one reporting task, the
 * test runs it by hand after one succeeding and one failing command, and the per-command request,
 * error and P99 values then show up on the agent reached through StandInAgent. A recording
 * scheduler takes the place of the real executor, so the minute-long period can be checked without
 * waiting. A second test checks the summary text when neither configuration nor commands are
 * present.
 */
package com.appdynamics.eum.hystrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;
import com.appdynamics.sdk.ADAppAgent;
import com.appdynamics.sdk.ReflectiveADAppAgent;
import com.appdynamics.stubs.agent.StandInAgent;
import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.netflix.hystrix.HystrixCommand;
import com.netflix.hystrix.HystrixCommandGroupKey;
import com.netflix.hystrix.HystrixCommandKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class HystrixReportingTest {

    /**
     * A command in group ReportingTest with key Echo; these names form the metric paths read back
     * from the agent.
     */
    private static class Echo extends HystrixCommand<String> {
        private final boolean fail;

        Echo(boolean fail) {
            super(Setter.withGroupKey(HystrixCommandGroupKey.Factory.asKey("ReportingTest"))
                    .andCommandKey(HystrixCommandKey.Factory.asKey("Echo")));
            this.fail = fail;
        }

        @Override
        protected String run() {
            // A failing run makes Hystrix return the fallback and count an error.
            if (fail) {
                throw new IllegalStateException("down");
            }
            return "ok";
        }

        @Override
        protected String getFallback() {
            return "fallback";
        }
    }

    /** Records what is scheduled instead of waiting a minute for it. */
    private static class RecordingScheduler extends EUMTaskScheduler {
        final List<Object[]> scheduled = new ArrayList<>();

        /**
         * Each named pool is replaced by an executor whose scheduleWithFixedDelay only records the
         * pool name, the task and its period in milliseconds.
         */
        @Override
        protected ScheduledThreadPoolExecutor getScheduler(String name, int poolSize) {
            return new ScheduledThreadPoolExecutor(poolSize) {
                @Override
                public ScheduledFuture<?> scheduleWithFixedDelay(Runnable task, long delay, long period, TimeUnit unit) {
                    scheduled.add(new Object[] {name, task, unit.toMillis(period)});
                    return null;
                }
            };
        }
    }

    @Test
    public void theMinuteTaskReportsEachCommandsCountsToTheAgent() throws Exception {
        Injector injector = Guice.createInjector(new HystrixModule(ImmutableMap.of(
                "hystrix.command.default.metrics.healthSnapshot.intervalInMilliseconds", 10)), new AbstractModule() {
            @Override
            protected void configure() {
                try {
                    // The agent hands connection problems to a handler that ignores them, while a
                    // failure to build the agent at all fails the test.
                    bind(ADAppAgent.class).toInstance(new ReflectiveADAppAgent((message, cause) -> { }));
                } catch (ReflectiveADAppAgent.AgentConnectionException e) {
                    throw new AssertionError(e);
                }
            }
        });
        RecordingScheduler scheduler = new RecordingScheduler();
        injector.getInstance(HystrixTimers.class).schedule(scheduler);
        assertEquals(1, scheduler.scheduled.size());
        assertEquals("Hystrix Reporter", scheduler.scheduled.get(0)[0]);
        assertEquals(60_000L, scheduler.scheduled.get(0)[2]);
        Runnable task = (Runnable) scheduler.scheduled.get(0)[1];
        // The scheduled task is the injector's own reporting task, so running it here does what
        // the scheduler firing would.
        assertSame(injector.getInstance(HystrixReportingTimerTask.class), task);

        assertEquals("ok", new Echo(false).execute());
        // Both commands share the key Echo, so requests should reach 2 and errors 1.
        assertEquals("fallback", new Echo(true).execute());
        List<Long> requests = Collections.emptyList();
        // Polls up to 50 times at 100 ms, about five seconds, running the task each time because
        // the counts reach the agent only after Hystrix updates them.
        for (int i = 0; i < 50 && requests.isEmpty(); i++) {
            Thread.sleep(100);
            task.run();
            requests = StandInAgent.attached().values("Hystrix|ReportingTest|Echo|Requests");
            // A last value below 2 is treated as not yet ready, so the loop keeps going until both
            // commands are counted.
            requests = requests.isEmpty() || requests.get(requests.size() - 1) < 2 ? Collections.emptyList() : requests;
        }
        // If the loop ran out, requests is empty and this get fails with an index error.
        assertEquals(Long.valueOf(2), requests.get(requests.size() - 1));
        List<Long> errors = StandInAgent.attached().values("Hystrix|ReportingTest|Echo|Errors");
        assertEquals(Long.valueOf(1), errors.get(errors.size() - 1));
        // Only that some percentile value was reported is checked, since its size depends on
        // timing.
        assertTrue(StandInAgent.attached().values("Hystrix|ReportingTest|Echo|P99 response time").size() > 0);
    }

    @Test
    public void theSummaryNamesHystrixsDefaultWindowWhenTheConfigurationHasNone() {
        // An empty configuration and no commands give the default 10000 ms window and the no-calls
        // line.
        String summary = new HystrixReporter().summarizeMetrics(
                new org.apache.commons.configuration.BaseConfiguration(), Collections.emptyList());
        assertEquals("Hystrix stats for last 10000 ms:\n No recent Hystrix calls", summary);
    }
}
