/*
 * Checks that RTAViolationStore reads an application's violations from the "violations" bucket
 * under the key "violation/<app>". The test writes gzip-compressed JSON there through
 * GZipBlobStore over the same in-memory store. It checks three cases: a missing blob gives an
 * empty array, valid JSON is parsed into Violation objects, and JSON that will not parse raises
 * EUMStoreException.
 */
package com.appdynamics.eumcloud.data;

import com.appdynamics.eum.blobstore.GZipBlobStore;
import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.rta.dto.Violation;
import com.appdynamics.example.InMemoryBlobStore;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class RTAViolationStoreTest {

    private final InMemoryBlobStore blobs = new InMemoryBlobStore(Long.MAX_VALUE);

    @Test
    public void violationsOfAnApplicationAreRead() throws Exception {
        RTAViolationStore store = new RTAViolationStore(blobs, "violations");
        // With no blob written yet, the store returns an empty array, not null and not an
        // exception.
        assertEquals(0, store.getApplicationViolations("app").length);

        // Written through GZipBlobStore so the bytes are compressed the way the store expects to
        // read them.
        new GZipBlobStore(blobs).put("violations", "violation/app",
                "[{\"violationKey\":\"k1\",\"currentValue\":2.5,\"threshold\":1.0}]".getBytes(StandardCharsets.UTF_8), "json");
        Violation[] violations = store.getApplicationViolations("app");
        assertEquals(1, violations.length);
        assertEquals("k1", violations[0].getViolationKey());
        // A delta of 0 works because 2.5 is exactly representable as a double.
        assertEquals(2.5, violations[0].getCurrentValue(), 0);

        // Overwrites the same key with text that is not JSON.
        new GZipBlobStore(blobs).put("violations", "violation/app", "not json".getBytes(StandardCharsets.UTF_8), "json");
        assertThrows(EUMStoreException.class, () -> store.getApplicationViolations("app"));
    }
}
