/*
 * Decorates a SubBlobWriter so that each put hands gzip-compressed content to the wrapped writer.
 * Pending, flush, throttled and close pass straight through. The returned SubBlobKey therefore
 * addresses compressed bytes, and reading through GZipSubBlobReader restores the original content.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

/**
 * A {@link SubBlobWriter} that compresses the content before writing it.
 */
public class GZipSubBlobWriter implements SubBlobWriter {

    private final SubBlobWriter writer;

    public GZipSubBlobWriter(SubBlobWriter writer) {
        this.writer = writer;
    }

    @Override
    public SubBlobKey put(String bucket, byte[] content, Map<String, String> metadata,
            Map<String, String> containerMetadata) throws EUMStoreException {
        // Compression happens before the wrapped writer's checks, so empty content arrives there
        // as a non-empty gzip stream. With SimpleSubBlobWriter, both the recorded _size and
        // pending() count compressed bytes.
        return writer.put(bucket, compress(content), metadata, containerMetadata);
    }

    @Override
    public int pending() {
        return writer.pending();
    }

    @Override
    public Future<Void> flush() {
        return writer.flush();
    }

    @Override
    public boolean throttled(String collectionDay) {
        return writer.throttled(collectionDay);
    }

    @Override
    public Future<Void> close() {
        return writer.close();
    }

    /**
     * Uses the same in-memory compression as GZipBlobStore.compress, with an IOException rethrown
     * as EUMStoreException.
     */
    private static byte[] compress(byte[] contents) throws EUMStoreException {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // The gzip stream must be closed before reading the buffer so the trailer is written
            try (GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)) {
                gzipOutputStream.write(contents);
            }
            return byteArrayOutputStream.toByteArray();
        }
        catch (IOException e) {
            throw new EUMStoreException(e);
        }
    }
}
