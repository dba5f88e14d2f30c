/*
 * Checks that a memoized proxy caches both return values and thrown exceptions for each argument,
 * while calls to void methods reach the target every time.
 */
package com.appdynamics.eum.lang.memoizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import com.google.common.cache.CacheBuilderSpec;

public class MemoizerTest {

    interface Lookup {
        String find(String key) throws IOException;

        void touch();
    }

    /**
     * A field rather than a local, because the anonymous class below increments it.
     */
    private int calls;

    @Test
    public void resultsAndFailuresAreCachedButVoidCallsPassThrough() throws Exception {
        Lookup lookup = (Lookup) Memoizer.memoize(new Lookup() {
            @Override
            public String find(String key) throws IOException {
                calls++;
                if (key.isEmpty()) {
                    throw new IOException("empty");
                }
                return key.toUpperCase();
            }

            @Override
            public void touch() {
                calls++;
            }
        }, CacheBuilderSpec.parse("maximumSize=10"));
        assertEquals("A", lookup.find("a"));
        // The repeat call is served from the cache, so the target has been called once.
        assertEquals("A", lookup.find("a"));
        for (int i = 0; i < 2; i++) {
            try {
                lookup.find("");
                fail();
            } catch (IOException expected) {
            }
        }
        // Two real calls: one for a and one for the empty key; the second failing call rethrew the
        // cached IOException without reaching the target.
        assertEquals(2, calls);
        lookup.touch();
        lookup.touch();
        // touch returns nothing, so both calls reach the target and the count goes from 2 to 4.
        assertEquals(4, calls);
    }
}
