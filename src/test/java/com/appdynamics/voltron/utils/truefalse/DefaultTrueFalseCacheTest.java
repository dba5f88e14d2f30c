/*
 * Checks that the cache calls the checker only once for a value it decided as true or false, but
 * asks again for a value whose check came back absent, returning the given default then.
 */
package com.appdynamics.voltron.utils.truefalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DefaultTrueFalseCacheTest {

    @Test
    public void decidedResultsAreCachedAndUnknownOnesAskedAgain() {
        DefaultTrueFalseCache<String> cache = new DefaultTrueFalseCache<>();
        AtomicInteger checks = new AtomicInteger();
        Checker<String> checker = value -> {
            checks.incrementAndGet();
            return value.equals("unknown") ? Optional.absent() : Optional.of(value.equals("yes"));
        };

        assertTrue(cache.check("yes", checker, false));
        assertTrue(cache.check("yes", checker, false));
        assertFalse(cache.check("unknown", checker, false));
        assertTrue(cache.check("unknown", checker, true));
        // One call for yes (the second is cached), then two for unknown: 1 + 0 + 2 = 3.
        assertEquals(3, checks.get());
    }
}
