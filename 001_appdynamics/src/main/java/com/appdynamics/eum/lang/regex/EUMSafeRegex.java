package com.appdynamics.eum.lang.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides a way to run user supplied regexs safely and if they are deemed too slow to fire an exception.
 * <p>
 * There are 2 ways to get an {@link Matcher} through {@link EUMSafeRegex} either pass a regex String or Pattern, these
 * will then either return a Matcher or throw {@link RegexTimeoutException} depending on the time taken to run the regex.
 * <p>
 * The second way to ensure time is not spent in a regex is to use the CharCounter class.
 * This class is used to count the total number of characters that have been tested in a regex and abort if a certain
 * limit has been exceeded in order to ensure computational effort isn't wasted to find a match.
 */
@SuppressWarnings("WeakerAccess")
public class EUMSafeRegex {

    /**
     * Ten seconds, measured from when the matcher is created rather than from when matching
     * starts.
     */
    private static final long DEFAULT_TIMEOUT_IN_MILLIS = 10000;

    public static Matcher createSafeRegexMatcher(String regexString, String stringToMatch) {
        return createSafeRegexMatcher(regexString, stringToMatch, DEFAULT_TIMEOUT_IN_MILLIS);
    }

    public static Matcher createSafeRegexMatcher(String regexString, String stringToMatch, long timeout) {
        Pattern regex = Pattern.compile(regexString);
        return createSafeRegexMatcher(regex, stringToMatch, timeout);
    }

    public static Matcher createSafeRegexMatcher(Pattern regex, String stringToMatch) {
        return createSafeRegexMatcher(regex, stringToMatch, DEFAULT_TIMEOUT_IN_MILLIS);
    }

    public static Matcher createSafeRegexMatcher(Pattern regex, String stringToMatch, long timeout) {
        // The regex engine reads input only through this sequence's charAt, so every character it
        // tests passes the deadline and char-limit checks.
        CharSequence safeSequence = new TimeoutRegexCharSequence(stringToMatch, timeout);
        return regex.matcher(safeSequence);
    }

    /**
     * Wraps the input so that reads by the regex engine fail with an exception once the deadline
     * passes or the per-thread character limit is reached.
     */
    private static class TimeoutRegexCharSequence implements CharSequence {

        private final long timeout;
        private final CharSequence innerSequence;
        private final long startTime;
        private long endTime;
        private int timeoutCheckCounter;

        @SuppressWarnings("unused")
        public TimeoutRegexCharSequence(CharSequence sequence) {
            this(sequence, DEFAULT_TIMEOUT_IN_MILLIS); // use default timeoutMillis of 10 seconds
        }

        public TimeoutRegexCharSequence(CharSequence sequence, long timeout) {
            innerSequence = sequence;
            this.timeout = timeout;

            startTime = System.currentTimeMillis();
            // The deadline is fixed here. A zero or negative timeout makes the first charAt throw.
            // A timeout near Long.MAX_VALUE overflows to a negative deadline, which also throws at
            // once.
            endTime = startTime + timeout;
            timeoutCheckCounter = 0;
        }

        @Override
        public char charAt(int index) {
            // Check the char limit and the timeout every 5 characters.
            if (timeoutCheckCounter % 5 == 0) {
                CharCounter.increment(5);
                final long currentTime = System.currentTimeMillis();
                if (currentTime >= endTime) {
                    throw new RegexTimeoutException(startTime, currentTime, timeout);
                }
            }
            timeoutCheckCounter++;
            return innerSequence.charAt(index);
        }

        @Override
        public int length() {
            return innerSequence.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // The new wrapper starts its own deadline from now with the full timeout.
            return new TimeoutRegexCharSequence(innerSequence.subSequence(start, end), timeout);
        }

        @Override
        public String toString() {
            return innerSequence.toString();
        }
    }

    public static class RegexTimeoutException extends RuntimeException {
        private long startTime;
        private long endTime;
        private long timeout;

        public RegexTimeoutException(long startTime, long endTime, long timeout) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.timeout = timeout;
        }

        public long getTimeout() {
            return timeout;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public String getMessage() {
            // Elapsed time keeps its fraction, but the allowed time uses integer division, so a
            // 1500 ms timeout prints as 1.
            return String.format("Regex took %f seconds to run, longer than allowed time of %d.",
                    ((endTime - startTime) / 1000.0),
                    timeout / 1000);
        }

        @Override
        public Throwable fillInStackTrace() {
            // Skipping stack capture keeps each throw cheap when many regexes time out.
            return this; // No stack trace is captured for this exception.
        }
    }

    /**
     * This class is used internally to track the total number of characters used by a regex so that we can time it out before too
     * large a calculation is done when it is not needed.
     */
    public static class CharCounter {
        /**
         * The count is kept per thread, but the limit is static and shared by all threads. A
         * negative limit turns the check off.
         */
        private static final ThreadLocal<Integer> counter = ThreadLocal.withInitial(() -> 0);
        private static int limit = -1;

        /**
         * The wrapper never resets the count. Totals carry over between matchers on the same
         * thread until this is called.
         */
        public static void reset() {
            counter.set(0);
        }

        public static void setLimit(int limit) {
            CharCounter.limit = limit;
        }

        public static int get() {
            return counter.get();
        }

        static void increment(int i) {
            // The check runs before the update, so the count never goes past the limit. Reaching
            // it exactly is allowed: with a limit of 10 and a count of 5, adding 5 succeeds and
            // the next addition throws.
            if (limit >= 0 && (counter.get() + i) > limit) {
                throw new RegexMatchingOverCharLimitException();
            }
            counter.set(counter.get() + i);
        }

        static void increment() {
            increment(1);
        }
    }

    /**
     * This exception is thrown by {@link CharCounter} when the number of characters allotted to a regex matching operation is
     * exceeded.
     */
    public static class RegexMatchingOverCharLimitException extends RuntimeException {
    }
}
