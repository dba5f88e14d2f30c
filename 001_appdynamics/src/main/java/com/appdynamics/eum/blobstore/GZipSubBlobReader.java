/*
 * Decorates a SubBlobReader. The bucket, key and byte range go to the wrapped reader unchanged,
 * and any sub-blob it finds is wrapped in a GZipSubBlob.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.Optional;

/**
 * A {@link SubBlob} decompressor
 */
public class GZipSubBlobReader implements SubBlobReader {

    private final SubBlobReader subBlobReader;

    public GZipSubBlobReader(SubBlobReader subBlobReader) {
        this.subBlobReader = subBlobReader;
    }

    @Override
    public Optional<? extends SubBlob> get(String bucket, String blobKey, long start, long end)
        throws EUMStoreException {
        Optional<? extends SubBlob> subBlob = this.subBlobReader.get(bucket, blobKey, start, end);
        // Constructing a GZipSubBlob decompresses at once, so bad gzip data throws
        // EUMStoreException from get. A missing sub-blob becomes Optional.empty.
        return Optional.ofNullable(subBlob.isPresent() ? new GZipSubBlob(subBlob.get()) : null);
    }
}
