package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.blobstore.BlobStore;
import com.appdynamics.eum.blobstore.BlobWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.util.scheduler.NameThreadFactory;
import com.appdynamics.sdk.ADAppAgent;
import com.google.common.util.concurrent.Futures;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Manages bounded ThreadPoolExecutor which is used to write blobs to the blobstore asynchronously
 * and provides throttling to avoid memory saturation. Primary usage is allowing accumulation of short
 * bursty spikes in traffic, at the cost of some durability.
 *
 * Backpressure is provided with a "throttled" function which can be used to implement client-side load shedding.
 *
 * Should be compatible with synchronous usage as well.
 */
@ThreadSafe public class ThrottledAsyncBlobWriter implements BlobWriter {
    private static final Logger logger = LoggerFactory.getLogger(ThrottledAsyncBlobWriter.class);
    private final ADAppAgent agent;
    private final BlobStore blobStore;


    private final int queueSizeRejectionThreshold;
    private final ThreadPoolExecutor executor;

    /**
     * Constructor. Creates bounded threadpool/underlying queue based the specified max queue size and number of threads.
     * The queue rejection threshold controls the threshold of capacity of the underlying queue after which
     * throttled(bucket) will return true.
     * @param agent             Agent used to report metrics.
     * @param blobStore         Underlying BlobStore which will be written to.
     * @param writerName        Set this to a descriptive & useful to always identify component that the writer is used by.
     * @param nthreads          Number of threads in ThreadPoolExecutor.
     * @param maxQueueSize      The maximum size of the threadpool underlying queue.
     * @param queueSizeRejectionThreshold Queue size at or above which throttling is enabled; capped at maxQueueSize.
     */
    public ThrottledAsyncBlobWriter(ADAppAgent agent, BlobStore blobStore, String writerName, int nthreads, int maxQueueSize, int queueSizeRejectionThreshold) {
        this.agent = agent;
        this.blobStore = blobStore;
        // The threshold is capped so throttling can start before submits are rejected. For
        // example, maxQueueSize 100 with threshold 500 gives 100, and throttled() turns true once
        // the queue is full.
        this.queueSizeRejectionThreshold = Math.min (queueSizeRejectionThreshold, maxQueueSize);
        // A fixed pool of nthreads threads, so the zero keep-alive never applies. nthreads and
        // maxQueueSize must both be at least 1, or the constructor throws
        // IllegalArgumentException. Once all threads are busy and maxQueueSize tasks are waiting,
        // submit throws RejectedExecutionException.
        executor = new ThreadPoolExecutor(
            nthreads,
            nthreads,
            0, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(maxQueueSize),
            new NameThreadFactory(writerName)
        );
    }

    /**
     * {@inheritDoc}
     *
     * @param bucket name of bucket blob will be put
     * @param key name of the blob to put
     * @return Futures.immediateFailedFuture() if blob cannot be written due to queue rejection; otherwise returns Future that can
     * be used for synchronous waits.
     *
     */
    @Override
    public Future<Void> put(String bucket, String key, byte[] blob, Map<String,String> tags) {
        try {
            // A store error is logged and counted inside the task, then rethrown. The returned
            // future therefore fails when the blob was not written.
            return executor.submit(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        blobStore.put(bucket, key, blob, tags);
                    } catch (EUMStoreException e) {
                        logger.error("Error writing blob [{}:{}]", bucket, key, e);
                        agent.reportCountMetric("ThrottledAsyncBlobWriter|Failure uploading", 1);
                        throw new RuntimeException(e);
                    }
                    return null;
                }
            });
        } catch (RejectedExecutionException e) {
            // The rejected blob is dropped, not retried. The failed future carries the exception,
            // so future.get() throws ExecutionException.
            logger.error("Blob write task for [{}:{}] rejected due to queue limit", bucket, key, e);
            agent.reportCountMetric("ThrottledAsyncBlobWriter|Hitting queue limit", 1);
            return Futures.immediateFailedFuture(e);
        }
    }

    /**
     * The queue size counts only waiting tasks, not running ones. For example, with 4 threads and
     * threshold 80, up to 84 writes are in flight before this returns true.
     */
    @Override
    public boolean throttled(String bucket) {
        //Throttled based on the number of items in queue or the blob store being over its storage limit.
        return executor.getQueue().size() >= queueSizeRejectionThreshold || blobStore.overStorageLimit(bucket);
    }
}
