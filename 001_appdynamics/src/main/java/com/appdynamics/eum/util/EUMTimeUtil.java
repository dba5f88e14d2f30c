package com.appdynamics.eum.util;

/**
 * A daemon thread refreshes cachedCurrentTime about every 200 ms, so getCurrentTime may lag the
 * clock by roughly that much.
 */
public class EUMTimeUtil extends Thread {

    /**
     * Implementation of IClock that returns system clock time
     */
    private static final IClock DEFAULT_CLOCK = new IClock() {

        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

    };
    private static volatile IClock clock = DEFAULT_CLOCK;

    /**
     * Switched in a delegate IClock implementation used for testing.
     *
     * @param clock an implementation of the {@link IClock} interface
     */
    public static synchronized void useMockClockForTesting(IClock clock) {

        EUMTimeUtil.clock = clock;
        EUMTimeUtil.updateCurrentTime();
    }

    /**
     * Switched out a delegate IClock implementation used in testing and back in the default clock implementation.
     * The cached current time is updated immediately.
     */
    public static synchronized void removeMockClock() {
        clock = DEFAULT_CLOCK;
        EUMTimeUtil.updateCurrentTime();
    }

    /**
     * This must stay below the clock field: static fields initialize in textual order, and clock
     * has to be set before it is read here.
     */
    private static volatile long cachedCurrentTime = clock.currentTimeMillis();

    static {
        (new EUMTimeUtil()).start();
    }

    public EUMTimeUtil() {

        setDaemon(true);

    }

    public static final long getLastPassingMinute() {

        return getLastPassingMinuteForTimestamp(cachedCurrentTime);
    }

    public static final long getLastPassingMinuteForTimestamp(long timestamp) {

        // Truncates to the whole minute: 125000 becomes 120000. Integer division rounds toward
        // zero, so -1 becomes 0.
        return timestamp / 60000L * 60000L;
    }

    public static final long getLastPassingMinuteStartBoundary() {

        // Start of the minute before the current one.
        return getLastPassingMinute() - (long) 60000;
    }

    public static final void updateCurrentTime() {

        cachedCurrentTime = clock.currentTimeMillis();
    }

    public static final long getCurrentTime() {

        return cachedCurrentTime;
    }

    public static final long getCurrentTimeNoCache() {

        return clock.currentTimeMillis();
    }

    @Override
    public void run() {

        // Exceptions are swallowed so the refresh loop never stops.
        while (true) {

            try {
                updateCurrentTime();
                synchronized (this) {
                    // Acts as a pause; nothing shown notifies this monitor.
                    wait(200);
                }
            } catch (Exception ex) {
            }
        }
    }

    public static IClock getDefaultClock() {
        return DEFAULT_CLOCK;
    }

    public interface IClock {
        long currentTimeMillis();
    }

}
