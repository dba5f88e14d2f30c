/*
 * Listens for blob writes and, when resource aggregation is enabled, queues each written blob's
 * schema, key and sub-blob flag as a ResourceSnapshotLocation on the resource snapshot queue. The
 * synchronous onWrite goes through onAsyncWrite with an already completed future, so both paths
 * share one route. A task on the injected executor waits for the write future, then adds the
 * location and reports a count metric. A failed or interrupted wait logs the error and queues
 * nothing.
 */
package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.blobstore.BlobWriterListener;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import javax.inject.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.data.dto.ResourceSnapshotLocation;
import com.appdynamics.sdk.ADAppAgent;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Guice makes one instance per injector, so every write it handles shares the same executor and
 * queue.
 */
@Singleton
public class ResourceSnapshotWriteListener implements BlobWriterListener {
    public static final String RESOURCE_SNAPSHOT_WRITE_LISTENER = "resourceSnapshotWriteListener";
    public static final String RESOURCE_AGGREGATION_ENABLED = "resourceAggregationEnabled";
    public static final String RES_SNAP_QUEUE_PUBLISHER_SERVICE = "Resource Snapshot Queue Publisher Executor Service";
    private static final Logger logger = LoggerFactory.getLogger(ResourceSnapshotWriteListener.class);
    private final QueueService<ResourceSnapshotLocation> resourceSnapshotQueue;
    private final ExecutorService executor;
    private final boolean isResourceAggregationEnabled;
    private final ADAppAgent agent;

    @Inject
    public ResourceSnapshotWriteListener(@Named(QueueService.RESOURCE_SNAPSHOT_QUEUE)QueueService<ResourceSnapshotLocation> resourceSnapshotQueue,
                                         @Named(RES_SNAP_QUEUE_PUBLISHER_SERVICE) ExecutorService executor,
                                         @Named(RESOURCE_AGGREGATION_ENABLED) boolean isResourceAggregationEnabled,
                                         ADAppAgent agent) {
        this.resourceSnapshotQueue = resourceSnapshotQueue;
        this.isResourceAggregationEnabled = isResourceAggregationEnabled;
        this.executor = executor;
        this.agent = agent;
    }

    @Override
    public void onWrite(String schema, String key, boolean hasSubBlobs) {
        // An immediate future makes the later get() return at once, so synchronous writes are
        // queued without waiting.
        onAsyncWrite(schema, key, hasSubBlobs, Futures.immediateFuture(null));
    }

    @Override
    public void onAsyncWrite(String schema, String key, boolean hasSubBlobs, Future<Void> future) {
        // When disabled, no task is submitted and nothing is queued or counted.
        if (!isResourceAggregationEnabled) {
            return;
        }

        // Submitting keeps the writer's thread from blocking on future.get(); the queue add
        // happens later on the executor thread.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                publishToResourceSnapshotQueue(schema, key, hasSubBlobs, future);
            }
        });
    }


    void publishToResourceSnapshotQueue(String schema,
                                        String key,
                                        boolean hasSubBlobs,
                                        Future<Void> future) {
        try {
            // this method is running in a executor thread so waiting here for the ongoing
            // write to finish shouldn't be a problem
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            // we shouldn't leave this as unhandled, and a location whose write did not finish
            // must not be queued
            logger.error("Async write of resource snapshot failed: schema={} key={}", schema, key, e);
            // Restores the interrupt flag that the InterruptedException cleared, so the executor
            // thread can still see it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return;
        }
        // The location is queued only after the write has finished.
        resourceSnapshotQueue.add(new ResourceSnapshotLocation(schema, key, hasSubBlobs));
        // Counts one message for each location that reached the queue.
        agent.reportCountMetric("Ultron|Resource Snapshot Queue|Messages Sent", 1);
    }
}
