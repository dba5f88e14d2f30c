/*
 * Checks the two limits on regex matching: a matcher built with a 100 ms timeout throws once
 * matching runs past it, and a process-wide character counter throws once the characters read pass
 * a limit. The test resets the counter and sets the limit before matching, then restores the limit
 * afterwards.
 */
package com.appdynamics.eum.lang.regex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.common.base.Strings;

public class EUMSafeRegexTest {

    /**
     * The repeated greedy group can split a run of 'a's in very many ways, so an input that ends
     * in '!' and can never match keeps the engine backtracking long enough to hit either limit.
     */
    private static final String BACKTRACKING = "(.*a){20}";

    @Test(expected = EUMSafeRegex.RegexTimeoutException.class)
    public void backtrackingStopsAtTheTimeout() {
        EUMSafeRegex.createSafeRegexMatcher(BACKTRACKING, Strings.repeat("a", 28) + "!", 100).matches();
    }

    @Test(expected = EUMSafeRegex.RegexMatchingOverCharLimitException.class)
    public void matchingStopsAtTheCharLimit() {
        assertTrue(EUMSafeRegex.createSafeRegexMatcher("a+", Strings.repeat("a", 10)).matches());
        EUMSafeRegex.CharCounter.reset();
        EUMSafeRegex.CharCounter.setLimit(100);
        try {
            EUMSafeRegex.createSafeRegexMatcher(BACKTRACKING, Strings.repeat("a", 28) + "!").matches();
        } finally {
            // Restored in finally so the limit of 100 does not carry over to other tests in the
            // same JVM, because the counter is static.
            EUMSafeRegex.CharCounter.setLimit(-1);
        }
    }
}
