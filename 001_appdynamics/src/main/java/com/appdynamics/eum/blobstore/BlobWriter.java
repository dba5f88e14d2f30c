/*
 * Starts an asynchronous blob write that returns a Future, and reports whether a bucket is
 * throttled.
 */
package com.appdynamics.eum.blobstore;

import java.util.Map;
import java.util.concurrent.Future;

public interface BlobWriter {
    Future<Void> put(String bucket, String key, byte[] obj, Map<String, String> metaData);

    boolean throttled(String bucket);
}
