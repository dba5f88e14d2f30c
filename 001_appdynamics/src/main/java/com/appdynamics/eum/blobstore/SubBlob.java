package com.appdynamics.eum.blobstore;

import java.util.Map;

/**
 * SubBlob wrapper interface to Blob. This wrapper allows data and meta stored as a pointer
 * and a size. This wrapper is read-only (a sort of View interface)
 *
 * Some implementations match existing S3 style blobs (unordered writes to multiple SubBlobs
 * backed by a single BlobStore Blob). Alternative implementations include a simplified version
 * with ordered writes stored in just one container blob.
 */
public interface SubBlob {
    /**
     * Returns the content of the blob
     */
    byte [] getContents();

    /**
     * Returns the meta data items of the blob
     */
    Map<String, String> getMetaData();

    /**
     * Gets the metadata on the blob that blobstore contains this sublob. This may be entirely independent of the
     * sublob meta data. For example, in an S3 case where a blob has multiple sublobs, the sublob may contain a
     * range in the blob and the metadata for the blob would be empty. For custom implementations where
     * a blob actually stores a single sublob, this method returns the same as @getMetaData
     *
     * @return map of metadata for the blob containing this sublob
     */
    Map<String, String> getContainerMetaData();
}
