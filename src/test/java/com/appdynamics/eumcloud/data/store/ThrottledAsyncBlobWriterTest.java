/*
 * Checks that ThrottledAsyncBlobWriter writes blobs on a background worker, and tests both ways it
 * throttles a namespace: a full work queue, which also makes further puts fail, and a store over
 * its storage limit. An InMemoryBlobStore with a chosen storage limit is the target. In the queue
 * test, the store's put blocks on latches so the single worker stays busy while more work is
 * submitted.
 */
package com.appdynamics.eumcloud.data.store;

import com.appdynamics.example.InMemoryBlobStore;
import com.appdynamics.sdk.ReflectiveADAppAgent;
import com.appdynamics.stubs.agent.StandInAgent;
import org.junit.Test;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ThrottledAsyncBlobWriterTest {

    @Test
    public void writesTheBlobInTheBackground() throws Exception {
        InMemoryBlobStore store = new InMemoryBlobStore(Long.MAX_VALUE);
        ThrottledAsyncBlobWriter writer = new ThrottledAsyncBlobWriter(new ReflectiveADAppAgent((m, e) -> { }), store, "w", 2, 4, 4);
        // put returns a Future; waiting on it makes sure the bytes are in the store before they
        // are read back.
        writer.put("b", "k", new byte[]{1, 2}, Map.of()).get();
        assertArrayEquals(new byte[]{1, 2}, store.get("b", "k").get().getContents());
        assertFalse(writer.throttled("b"));
    }

    @Test
    public void queueOverItsBoundThrottlesAndRejects() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch writing = new CountDownLatch(1);
        // put counts down writing once the worker has entered it, then blocks until release, so
        // the test decides when the first write ends.
        InMemoryBlobStore store = new InMemoryBlobStore(Long.MAX_VALUE) {
            @Override
            public void put(String namespace, String key, byte[] content, Map<String, String> metaData) {
                writing.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                super.put(namespace, key, content, metaData);
            }
        };
        ThrottledAsyncBlobWriter writer = new ThrottledAsyncBlobWriter(new ReflectiveADAppAgent((m, e) -> { }), store, "w", 1, 1, 5);
        // The agent's values are global to the JVM, so the count is read first and later compared
        // as a difference.
        int limitHits = StandInAgent.attached().values("ThrottledAsyncBlobWriter|Hitting queue limit").size();

        Future<Void> running = writer.put("b", "1", new byte[1], Map.of());
        // Waiting here makes sure the first write is running, not queued, before the second is
        // submitted; otherwise the queue would hold different work when the next checks run.
        writing.await();
        Future<Void> queued = writer.put("b", "2", new byte[1], Map.of());
        // With the worker busy and one write queued, the namespace already reports as throttled.
        assertTrue(writer.throttled("b"));
        Future<Void> rejected = writer.put("b", "3", new byte[1], Map.of());

        // A put over the bound is not thrown at the caller; its Future fails with
        // RejectedExecutionException, and one queue-limit value is recorded.
        ExecutionException failure = assertThrows(ExecutionException.class, rejected::get);
        assertTrue(failure.getCause() instanceof RejectedExecutionException);
        assertEquals(limitHits + 1, StandInAgent.attached().values("ThrottledAsyncBlobWriter|Hitting queue limit").size());
        // Releasing the worker lets both accepted writes finish, leaving two keys; the rejected
        // third never reaches the store.
        release.countDown();
        running.get();
        queued.get();
        assertEquals(2, store.getKeysByPrefix("b", "").size());
    }

    @Test
    public void storeOverItsStorageLimitThrottles() throws Exception {
        // With a storage limit of 2, one 3-byte blob puts namespace b over the limit, while an
        // unused namespace stays unthrottled.
        InMemoryBlobStore store = new InMemoryBlobStore(2);
        ThrottledAsyncBlobWriter writer = new ThrottledAsyncBlobWriter(new ReflectiveADAppAgent((m, e) -> { }), store, "w", 1, 4, 4);
        writer.put("b", "k", new byte[3], Map.of()).get();
        assertTrue(writer.throttled("b"));
        assertFalse(writer.throttled("other"));
    }
}
