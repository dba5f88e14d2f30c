package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.Optional;

/**
 * A SubBlob reader used to read data from a subblob, not a full blob (as the base BlobStore)
 *
 */
public interface SubBlobReader {
    /**
     * Reads (rangewise) from a blob key and returns the found subblob.
     * @param bucket bucket name
     * @param blobKey key for collection
     * @param start range start
     * @param end range end
     * @return subblob, or empty if none was found
     * @throws EUMStoreException if any underlying access for the blob fails.
     */
    Optional<? extends SubBlob> get(String bucket, String blobKey, long start, long end)
        throws EUMStoreException;
}
