/*
 * Callback that is told of synchronous or asynchronous blob writes, with a flag marking writes
 * made by a sub-writer.
 */
package com.appdynamics.eum.blobstore;

import java.util.concurrent.Future;

public interface BlobWriterListener {
    void onWrite(String bucket, String key, boolean isSubBlobWriter);

    void onAsyncWrite(String bucket, String key, boolean isSubBlobWriter, Future<Void> future);
}
