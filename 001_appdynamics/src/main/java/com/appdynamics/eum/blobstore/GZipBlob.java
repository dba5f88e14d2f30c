/*
 * Wraps a Blob so that gzip-compressed contents are decompressed once, in the constructor, and
 * then served from memory. Type and metadata still come from the wrapped blob. Contents without
 * the gzip header are returned unchanged, so plain data passes through.
 */
package com.appdynamics.eum.blobstore;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GZipBlob implements Blob {

    private static final Logger logger = LoggerFactory.getLogger(GZipBlob.class);

    private final Blob blob;
    private final byte[] unzipped;

    public GZipBlob(Blob blob) {
        this.blob = blob;
        this.unzipped = unzip(blob.getContents());
    }

    @Override
    public byte[] getContents() {
        return unzipped;
    }

    @Override
    public String getType() {
        return blob.getType();
    }

    private byte[] unzip(byte[] zipped) {
        if (!isGzipStream(zipped)) {
            return zipped;
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(zipped);
        GZIPInputStream gzipInputStream = null;
        byte[] bytes = null;
        try {
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            bytes = IOUtils.toByteArray(gzipInputStream);
        } catch (IOException e) {
            logger.error(String.format("Exception caught while unzipping byte sequence with length %d", zipped.length), e);
            // Corrupt gzip data makes the constructor fail with an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(gzipInputStream);
        }

        return bytes;
    }

    @Override
    public Map<String, String> getMetaData() {
        return blob.getMetaData();
    }

    private boolean isGzipStream(byte[] bytes) {
        // Fewer than two bytes, including an empty array, cannot hold the header.
        if (bytes.length < 2) {
            return false;
        }

        // Reads the first two bytes as a little-endian 16-bit value, with masks undoing the sign
        // extension of Java bytes. For example, bytes 0x1f and 0x8b give 0x8b1f, which equals
        // GZIP_MAGIC.
        int head = bytes[0] & 0xFF | bytes[1] << 8 & 0xFF00;

        return GZIPInputStream.GZIP_MAGIC == head;
    }
}
