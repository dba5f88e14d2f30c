package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.Map;
import java.util.concurrent.Future;

/**
 * A SubBlob writer to write small sized blobs (subblobs), not a full blob (as the base BlobStore)
 */
public interface SubBlobWriter {
    /**
     * SimpleSubBlobWriter adds this key to every entry with the content length it received. Caller
     * metadata must not include it, or building the entry's metadata fails.
     */
    String RESERVED_META_SIZE = "_size";

    /**
     * Stages content and returns the SubBlob offsets that will be used to retrieve the
     * content in the future.
     * Content may be written directly or asynchronously or a combination depending on
     * implementation, so even after this call the content may not be reflected in a retrieval.
     * @param bucket The bucket identifying the group of related blobs
     * @param content The contents of the blob
     * @param metadata The metadata for this sub-blob key
     * @param containerMetadata The metadata for the blob containing this sub-blob key
     * @return SubBlobKey queryable through SubBlobReader
     * @throws EUMStoreException Indicative of error writing to local buffer
     * @throws IllegalStateException if this subblob writer instance is closed.
     * @throws IllegalArgumentException if the blob contents or bucket are empty
     */
    SubBlobKey put(String bucket, byte[] content, Map<String, String> metadata, Map<String, String> containerMetadata)
        throws EUMStoreException;

    /**
     * @return number of bytes pending to write
     */
    int pending();

    /**
     * Closes this buffer and does a final write (similar to flush).
     *
     * @return a non-null future that is complete when it is safe to continue.
     */
    Future<Void> close();

    /**
     * Force writes the content to BlobWriter
     *
     * @return a non-null future that is complete when it is safe to continue.
     */
    Future<Void> flush();

    /**
     * Returns true if the requests should be throttled
     * @param bucket bucket name
     */
    boolean throttled(String bucket);
}
