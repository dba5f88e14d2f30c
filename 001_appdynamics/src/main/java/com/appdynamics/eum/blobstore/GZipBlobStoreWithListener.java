/*
 * Extends the gzip decorator so that each time either put overload has compressed and stored a
 * blob, a listener is told the bucket, the key and the isSubBlobWriter flag fixed at construction.
 * putAsync and addToMap are inherited unchanged and send no notification.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.Map;

/**
 * A BlobStore that compresses on write and decompresses on read and notifies a listener on write.
 */
public class GZipBlobStoreWithListener extends GZipBlobStore {

    private final BlobWriterListener listener;
    private final boolean isSubBlobWriter;

    public GZipBlobStoreWithListener(BlobStore blobStore, BlobWriterListener listener, boolean isSubBlobWriter) {
        super(blobStore);
        this.listener = listener;
        this.isSubBlobWriter = isSubBlobWriter;
    }

    @Override
    public void put(String bucket, String key, byte[] contents, String contentType) throws EUMStoreException {
        super.put(bucket, key, contents, contentType);
        // This runs only after the write returns normally. If the store throws, the listener is
        // not called.
        listener.onWrite(bucket, key, isSubBlobWriter);
    }

    @Override
    public void put(String bucket, String key, byte[] contents, Map<String, String> metaData) throws EUMStoreException {
        super.put(bucket, key, contents, metaData);
        listener.onWrite(bucket, key, isSubBlobWriter);
    }
}
