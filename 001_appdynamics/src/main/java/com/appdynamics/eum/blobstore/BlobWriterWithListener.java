/*
 * Decorator that forwards each write to a wrapped BlobWriter and reports it to a listener, tagged
 * with a sub-writer flag fixed at construction. Throttling queries go straight to the wrapped
 * writer.
 */
package com.appdynamics.eum.blobstore;

import java.util.Map;
import java.util.concurrent.Future;

public class BlobWriterWithListener implements BlobWriter {
    private final BlobWriter writer;
    private final BlobWriterListener listener;
    private final boolean isSubBlobWriter;

    public BlobWriterWithListener(BlobWriter writer, BlobWriterListener listener, boolean isSubBlobWriter) {
        this.writer = writer;
        this.listener = listener;
        this.isSubBlobWriter = isSubBlobWriter;
    }

    @Override
    public Future<Void> put(String bucket, String key, byte[] obj, Map<String, String> metaData) {
        Future<Void> future = writer.put(bucket, key, obj, metaData);
        // The listener receives the future as soon as the write has started, possibly before it
        // completes. Only onAsyncWrite is ever called here, never onWrite.
        listener.onAsyncWrite(bucket, key, isSubBlobWriter, future);
        return future;
    }

    @Override
    public boolean throttled(String bucket) {
        return writer.throttled(bucket);
    }
}
