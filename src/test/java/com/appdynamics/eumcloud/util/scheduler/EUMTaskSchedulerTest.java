package com.appdynamics.eumcloud.util.scheduler;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EUMTaskSchedulerTest {

    @Test
    public void runsRepeatedlyUntilShutdownAndNoLonger() throws Exception {
        EUMTaskScheduler scheduler = new EUMTaskScheduler();
        CountDownLatch runs = new CountDownLatch(3);
        AtomicInteger count = new AtomicInteger();
        StringBuilder thread = new StringBuilder();
        scheduler.scheduleThreadWithFixedDelay("ticker", () -> {
            if (count.incrementAndGet() == 1) {
                thread.append(Thread.currentThread().getName());
            }
            runs.countDown();
        }, 5);
        assertTrue(runs.await(5, TimeUnit.SECONDS));

        scheduler.shutdown();
        int afterShutdown = count.get();
        scheduler.scheduleThreadWithFixedDelay("late", count::incrementAndGet, 1);
        Thread.sleep(50);

        assertEquals(afterShutdown, count.get());
        assertEquals("ticker-1", thread.toString());
    }

    @Test
    public void nextRunIsTheNextMinutePlusOffsetAndAnOverrunSkipsAMinute() {
        SystemClockScheduler scheduler = SystemClockScheduler.runEveryMinute(() -> { }, 5000, "minutely");
        assertEquals(185000, scheduler.getNextOccurrence(0, 125000));
        assertEquals(245000, scheduler.getNextOccurrence(170000, 175000));
    }
}
