/*
 * Tests GZipSubBlobWriter wrapped around a SimpleSubBlobWriter that Guice builds with a throttled
 * async writer over an in-memory store, and reads entries back with GZipSubBlobReader. Each put
 * returns a SubBlobKey that names the shared blob and the entry's range. Entries stay pending
 * until flush or close writes the batch as one blob per bucket. Reads go through the key's string
 * form, so its round trip is checked as well.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.eumcloud.data.store.ThrottledAsyncBlobWriter;
import com.appdynamics.example.InMemoryBlobStore;
import com.appdynamics.sdk.NullADAppAgent;
import com.google.inject.Guice;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

public class SimpleSubBlobWriterTest {

    private final InMemoryBlobStore store = new InMemoryBlobStore(Long.MAX_VALUE);
    /**
     * Only BlobWriter is bound, so Guice must be able to build SimpleSubBlobWriter's other
     * dependencies on its own.
     */
    private final SubBlobWriter writer = new GZipSubBlobWriter(Guice.createInjector(binder -> binder.bind(BlobWriter.class)
            .toInstance(new ThrottledAsyncBlobWriter(new NullADAppAgent(), store, "sub-blob-test", 1, 8, 8)))
            .getInstance(SimpleSubBlobWriter.class));
    private final SubBlobReader reader = new GZipSubBlobReader(store);

    private SubBlobKey put(String bucket, String text) throws Exception {
        // Each entry carries its own text as metadata m and c=1 as blob metadata; read() and the
        // first test compare these.
        return writer.put(bucket, text.getBytes(StandardCharsets.UTF_8), Map.of("m", text), Map.of("c", "1"));
    }

    private String read(String bucket, SubBlobKey key) throws Exception {
        SubBlobKey parsed = SubBlobKey.parseString(key.toString());
        SubBlob subBlob = reader.get(bucket, parsed.getBlobKey(), parsed.getStart(), parsed.getEnd()).get();
        // Per-entry metadata must come back with the entry and equal its text.
        assertEquals(text(subBlob), subBlob.getMetaData().get("m"));
        return text(subBlob);
    }

    private static String text(SubBlob subBlob) {
        return new String(subBlob.getContents(), StandardCharsets.UTF_8);
    }

    @Test
    public void batchIsWrittenAsOneBlobAndEachEntryReadsBack() throws Exception {
        SubBlobKey first = put("b", "first entry");
        SubBlobKey second = put("b", "second");
        // Before a flush, pending() equals the last entry's end plus one, and the store has no
        // blob yet.
        assertEquals(second.getEnd() + 1, writer.pending());
        assertFalse(store.containsKey("b", first.getBlobKey()));

        writer.flush().get();

        assertEquals(0, writer.pending());
        // Entries of one bucket share a blob key and differ only in their ranges.
        assertEquals(first.getBlobKey(), second.getBlobKey());
        assertEquals("first entry", read("b", first));
        assertEquals("second", read("b", second));
        // Blob-level metadata is stored on the blob itself.
        assertEquals(Map.of("c", "1"), store.get("b", first.getBlobKey()).get().getMetaData());
    }

    @Test
    public void entriesOfEachBucketLandInThatBucket() throws Exception {
        SubBlobKey a = put("bucketA", "to A");
        SubBlobKey b = put("bucketB", "to B");
        // close() also writes what is pending; waiting on its future lets the reads below find
        // both blobs.
        writer.close().get();

        // Each bucket gets its own blob.
        assertNotEquals(a.getBlobKey(), b.getBlobKey());
        assertEquals("to A", read("bucketA", a));
        assertEquals("to B", read("bucketB", b));
    }

    @Test
    public void closedWriterRefusesEntries() {
        // close() is not waited on; puts are refused straight away.
        writer.close();
        assertThrows(IllegalStateException.class, () -> put("b", "late"));
    }
}
