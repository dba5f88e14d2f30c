package com.appdynamics.eum.blobstore;

import com.google.inject.ImplementedBy;
import com.google.inject.Inject;
import org.eclipse.jetty.util.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import javax.annotation.concurrent.NotThreadSafe;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Simple implementation of the subblob interface. This implementation is not thread safe.
 */
@NotThreadSafe
public class SimpleSubBlobWriter implements SubBlobWriter {

    private static final Logger logger = LoggerFactory.getLogger(SimpleSubBlobWriter.class);

    private final BlobWriter blobWriter;
    private final SubBlobSerializer serializer;
    private final KeyGenerator keyGenerator;

    /**
     * Closing is one-way: once set, put throws and a second close throws.
     */
    private volatile boolean closed = false;

    private String blobKey;
    /**
     * Serialized entries are kept in put order. pendingSize is their total byte count: it is both
     * the next entry's start offset and the exact size of the blob written on flush.
     */
    protected List<byte[]> pendingList = new LinkedList<>();
    protected int pendingSize = 0;
    private String bucket;
    /**
     * The bucket of the pending entries, and the container metadata of the most recent put. A put
     * to another bucket first flushes the pending entries to theirs.
     */
    private Map<String, String> containerMetaData = null;

    /**
     * Interface for generating a new blobkey for a blob
     */
    @ImplementedBy(DefaultKeyGenerator.class)
    public interface KeyGenerator {
        /**
         * Generate new blob key.
         */
        String next();
    }

    /**
     * Default Key Generator. A simple timestamp + random value key generator
     */
    public static class DefaultKeyGenerator implements KeyGenerator {
        /**
         * Keys begin with a ten-digit UTC minute stamp and end with a random UUID, so keys made in
         * the same minute still differ.
         */
        private final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyMMddHHmm");

        @Override
        public String next() {
            return dateTimeFormatter.print(new DateTime(DateTimeZone.UTC)) + "_" + UUID.randomUUID().toString();
        }
    }


    @Inject
    public SimpleSubBlobWriter(BlobWriter blobWriter, SubBlobSerializer blobSerializer, KeyGenerator keyGenerator) {
        this.serializer = blobSerializer;
        this.blobWriter = blobWriter;
        this.keyGenerator = keyGenerator;
        // reset assigns the first blob key, so keys returned before the first flush never carry a
        // null blob key.
        reset();
    }

    /**
     * {@inheritDoc}
     *
     * This operation is not thread safe.
     */
    @Override
    public SubBlobKey put(String bucket, byte[] content, Map<String, String> metadata,
                          Map<String, String> containerMetadata) {

        if (closed) {
            throw new IllegalStateException("Closed. Cannot accept new content");
        }

        if (StringUtil.isBlank(bucket)) {
            throw new IllegalArgumentException("Empty bucket name");
        }

        if (content == null || content.length <= 0) {
            throw new IllegalArgumentException("Trying to add empty content to the buffer");
        }

        if (pendingSize > 0 && !bucket.equals(this.bucket)) {
            flush();
        }

        try {
            // Each entry stores the reserved _size key with the given content length next to the
            // caller's metadata. ImmutableMap's builder throws on duplicate keys, so caller
            // metadata must not already hold _size.
            byte[] serializedBlob = serializer.serialize(content, ImmutableMap.<String, String>builder()
                    .putAll(metadata).put(RESERVED_META_SIZE, String.valueOf(content.length)).build());
            long start = pendingSize;
            // Offsets are inclusive. With 100 bytes pending, a 40-byte entry gets start 100 and
            // end 139.
            long end = start + serializedBlob.length - 1;
            SubBlobKey subBlobKey = new SubBlobKey(blobKey, start, end);
            pendingList.add(serializedBlob);
            pendingSize += serializedBlob.length;
            this.bucket = bucket;
            containerMetaData = containerMetadata;
            return subBlobKey;
        }
        catch (IOException e) {
            logger.error("Error adding subblob to buffer", e);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     *
     * This operation is not thread safe.
     */
    @Override
    public int pending() {
        return this.pendingSize;
    }

    /**
     * {@inheritDoc}
     *
     * This operation is not thread safe.
     */
    @Override
    public Future<Void> flush() {
        if (this.pendingSize > 0) {
            // Entries are copied in list order, so each lands at exactly the offsets put returned
            // for it.
            ByteBuffer blobContentBuffer = ByteBuffer.allocate(this.pendingSize);
            for (byte [] bytes : pendingList) {
                blobContentBuffer.put(bytes);
            }
            Future<Void> result = this.blobWriter.put(this.bucket, this.blobKey, blobContentBuffer.array(),
                    containerMetaData);
            // reset runs only after the array is handed to blobWriter. It starts a new blob key,
            // so later puts never share the flushed blob's key.
            reset();
            return result;
        }
        else {
            // Nothing pending means no blob is written; a completed future keeps the non-null
            // contract.
            return Futures.immediateFuture(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean throttled(String bucket) {
        return this.blobWriter.throttled(bucket);
    }

    private void reset() {
        // Resets everything
        this.blobKey = keyGenerator.next();
        this.pendingList.clear();
        this.pendingSize = 0;
    }

    /**
     * {@inheritDoc}
     *
     * This operation is not thread safe.
     */
    @Override
    public Future<Void> close() {
        if (this.closed) {
            throw new IllegalStateException("Already closed.");
        }
        // The flag is set before flushing, so new puts are refused even if the final flush throws.
        this.closed = true;
        // Flush content, reset and return future
        return flush();
    }
}
