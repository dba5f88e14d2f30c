/*
 * Tests GZipBlobStore over an in-memory blob store. Values are gzip-compressed on the way in and
 * come back plain, writes are reported to a BlobWriterListener, and map entries stay within the
 * map they were added to. The listener records each call as a string in writes, and the tests
 * compare that list with the calls they expect. JUnit makes a new instance for each test method,
 * so inner and writes start empty every time.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.example.InMemoryBlobStore;
import com.google.common.util.concurrent.Futures;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GZipBlobStoreTest {

    /**
     * The inner store, read directly to see the bytes as stored, before decompression.
     */
    private final InMemoryBlobStore inner = new InMemoryBlobStore(Long.MAX_VALUE);
    private final List<String> writes = new ArrayList<>();
    /**
     * Records bucket/key and the sub-blob flag, plus "async" for asynchronous writes, so one
     * assertion can check the whole sequence of calls.
     */
    private final BlobWriterListener listener = new BlobWriterListener() {
        @Override
        public void onWrite(String bucket, String key, boolean isSubBlobWriter) {
            writes.add(bucket + "/" + key + " " + isSubBlobWriter);
        }

        @Override
        public void onAsyncWrite(String bucket, String key, boolean isSubBlobWriter, Future<Void> future) {
            writes.add(bucket + "/" + key + " " + isSubBlobWriter + " async");
        }
    };

    @Test
    public void storesGzipAndReadsBackPlainAndTellsTheListener() throws Exception {
        byte[] text = "some text, some text, some text".getBytes(StandardCharsets.UTF_8);
        // The third argument is the sub-blob flag that the listener receives; false shows up as
        // "b/k false" below.
        GZipBlobStore store = new GZipBlobStoreWithListener(inner, listener, false);
        store.put("b", "k", text, "text/plain");

        byte[] stored = inner.get("b", "k").get().getContents();
        // 0x1f 0x8b are the two magic bytes that open every gzip stream, so the inner store holds
        // compressed data; & 0xff makes the signed bytes compare as values from 0 to 255.
        assertEquals(0x1f, stored[0] & 0xff);
        assertEquals(0x8b, stored[1] & 0xff);
        assertArrayEquals(text, store.get("b", "k").get().getContents());
        assertEquals(List.of("b/k false"), writes);
        // An absent key gives an empty Optional, not an exception.
        assertFalse(store.get("b", "missing").isPresent());
    }

    @Test
    public void writerWithListenerHandsOnTheWritersFuture() {
        // An already-completed future; the writer returns this same instance, so assertSame can
        // check that it is passed on untouched.
        Future<Void> written = Futures.immediateFuture(null);
        BlobWriter writer = new BlobWriter() {
            @Override
            public Future<Void> put(String bucket, String key, byte[] obj, Map<String, String> metaData) {
                return written;
            }

            @Override
            public boolean throttled(String bucket) {
                return false;
            }
        };
        // The flag true reaches the listener, and the write is reported through onAsyncWrite, with
        // the writer's future.
        assertSame(written, new BlobWriterWithListener(writer, listener, true).put("b", "k", new byte[1], Map.of()));
        assertEquals(List.of("b/k true async"), writes);
    }

    @Test
    public void mapFieldsBelongToTheirOwnMapOnly() throws Exception {
        GZipBlobStore store = new GZipBlobStore(inner);
        // Two maps in the same bucket; the checks below must see only the fields of the map asked
        // for.
        store.addToMap("s", "app", "f1", "one".getBytes(StandardCharsets.UTF_8), Map.of());
        store.addToMap("s", "app2", "g1", "two".getBytes(StandardCharsets.UTF_8), Map.of());

        assertEquals(Set.of("f1"), store.getFieldsInMap("s", "app"));
        assertEquals("one", new String(store.getFromMap("s", "app", "f1").get().getContents(), StandardCharsets.UTF_8));

        // Removing app drops its fields and leaves app2's in place.
        store.removeMap("s", "app");
        assertFalse(store.containsFieldInMap("s", "app", "f1"));
        assertTrue(store.containsFieldInMap("s", "app2", "g1"));
    }
}
