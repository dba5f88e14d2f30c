/*
 * Checks two concurrent structures: a counter set whose flush returns the counts and zeroes them,
 * and a queue with a capacity that refuses additions until pollAll drains it.
 */
package com.appdynamics.eum.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ConcurrentStructuresTest {

    @Test
    public void flushReturnsTheCountsAndZeroesThem() {
        ConcurrentCounterSet<String> counters = new ConcurrentCounterSet<>();
        counters.increment("a", 2);
        counters.increment("a", 3);
        assertEquals(Integer.valueOf(5), counters.get("a"));
        // flush returns the summed count, 2 + 3 = 5, and afterwards the key reads 0.
        assertEquals(Collections.singletonMap("a", 5), counters.flush());
        assertEquals(Integer.valueOf(0), counters.get("a"));
        // A key never incremented also reads 0, not null.
        assertEquals(Integer.valueOf(0), counters.get("never"));
    }

    @Test
    public void boundedQueueRefusesBeyondItsCapacityUntilPolled() {
        LooselyBoundedConcurrentLinkedQueue<String> queue = new LooselyBoundedConcurrentLinkedQueue<>(2);
        assertTrue(queue.add("x"));
        // A null element is refused without an exception and uses no capacity, as the next add
        // still succeeds.
        assertFalse(queue.add(null));
        assertTrue(queue.add("y"));
        // With two elements held, the third is refused.
        assertFalse(queue.add("z"));
        assertEquals(Arrays.asList("x", "y"), queue.pollAll());
        // pollAll returns the elements in insertion order and empties the queue, freeing room for
        // z.
        assertEquals(0, queue.getRoughSize());
        assertTrue(queue.add("z"));
    }
}
