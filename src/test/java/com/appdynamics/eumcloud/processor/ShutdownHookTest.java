package com.appdynamics.eumcloud.processor;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShutdownHookTest {

    /**
     * Completes after the given number of polls once shutdown is initiated.
     */
    static class Tracker extends AShutdownTracker {
        final AtomicInteger polls = new AtomicInteger();
        final int pollsToComplete;
        volatile boolean initiated;

        Tracker(int pollsToComplete) {
            this.pollsToComplete = pollsToComplete;
        }

        @Override
        public boolean isShuttingDown() {
            return initiated;
        }

        @Override
        public void onLevelOneComplete() {
        }

        @Override
        public void onPingFromELB() {
        }

        @Override
        public void initiateShutdown() {
            initiated = true;
        }

        @Override
        public boolean isShutdownComplete() {
            return initiated && polls.incrementAndGet() >= pollsToComplete;
        }
    }

    @Test
    public void waitsUntilTheTrackerCompletes() {
        Tracker tracker = new Tracker(2);
        long start = System.currentTimeMillis();
        new ShutdownHook(tracker, 10_000).run();
        assertEquals(2, tracker.polls.get());
        assertTrue(System.currentTimeMillis() - start < 5_000);
    }

    @Test
    public void givesUpAtItsLimit() {
        Tracker tracker = new Tracker(Integer.MAX_VALUE);
        long start = System.currentTimeMillis();
        new ShutdownHook(tracker, 300).run();
        long waited = System.currentTimeMillis() - start;
        assertTrue(waited >= 300 && waited < 5_000);
        assertTrue(tracker.polls.get() >= 2);
    }
}
