/*
 * Decorates another BlobStore so that stored payloads are gzip-compressed on the way in: putAsync,
 * both put overloads and addToMap pass their bytes through compress before delegating. The two
 * read paths, get and getFromMap, wrap any blob the wrapped store finds in a GZipBlob, and an
 * empty lookup stays empty. Every other call, including removal, key and metadata listing, storage
 * limits and lifecycle settings, goes to the wrapped store unchanged. Metadata and content types
 * are never rewritten.
 */
package com.appdynamics.eum.blobstore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.store.EUMStoreException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

/**
 * A blob store that compresses on write and decompresses on read.
 */
public class GZipBlobStore implements BlobStore {

    private static final Logger logger = LoggerFactory.getLogger(GZipBlobStore.class);

    /**
     * The wrapped store. It only receives compressed payloads from this class, so reading it
     * directly returns gzip bytes.
     */
    private final BlobStore blobStore;

    public GZipBlobStore(BlobStore blobStore) {
        this.blobStore = blobStore;
    }

    @Override
    public Optional<? extends Blob> get(String bucket, String key) throws EUMStoreException {
        // Only the content is wrapped. The lookup itself is delegated as is, so a missing key
        // yields Optional.empty rather than an empty GZipBlob.
        Optional<? extends Blob> blob = this.blobStore.get(bucket, key);
        if (blob.isPresent()) {
            return Optional.of(new GZipBlob(blob.get()));
        }
        return Optional.empty();
    }

    /**
     * Compresses the whole array in memory. Even a zero-length input yields a short non-empty gzip
     * stream (header plus trailer), so payloads passed to the wrapped store are never empty. An
     * IOException is rethrown as EUMStoreException.
     */
    private static byte[] compress(byte[] contents) throws EUMStoreException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(contents);
            // Closing the gzip stream finishes the deflater and writes the trailer into the
            // buffer. Reading the buffer before this would give a truncated stream.
            gzipOutputStream.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the full buffer.
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        }
        catch (IOException e) {
            throw new EUMStoreException(e);
        }
    }

    @Override
    public void putAsync(String bucket, String key, byte[] contents, Map<String, String> metaData)
            throws EUMStoreException {
        // Compression runs on the caller's thread before the call; only the store write itself is
        // handed to the wrapped putAsync.
        blobStore.putAsync(bucket, key, compress(contents), metaData);
    }

    @Override
    public void put(String bucket, String key, byte[] contents, String contentType) throws EUMStoreException {
        // The content type is forwarded unchanged. Nothing here records that the stored bytes are
        // gzip-compressed.
        blobStore.put(bucket, key, compress(contents), contentType);
    }

    @Override
    public void put(String bucket, String key, byte[] contents, Map<String, String> metaData) throws EUMStoreException {
        blobStore.put(bucket, key, compress(contents), metaData);
    }

    @Override
    public void remove(String bucket, String key) throws EUMStoreException {
        blobStore.remove(bucket, key);
    }

    @Override
    public List<BlobStoreMetaData> getMetaByPrefix(String bucket, String prefix) {
        return blobStore.getMetaByPrefix(bucket, prefix);
    }

    @Override
    public List<String> getKeysByPrefix(String bucket, String prefix) {
        return blobStore.getKeysByPrefix(bucket, prefix);
    }

    @Override
    public List<String> getKeysByPrefixWithLimit(String bucket, String prefix) throws IOException {
        return blobStore.getKeysByPrefixWithLimit(bucket, prefix);
    }

    @Override
    public boolean containsKey(String bucket, String key) {
        return blobStore.containsKey(bucket, key);
    }

    @Override
    public void addToMap(String bucket, String key, String entryKey, byte[] entryValue, Map<String, String> metaData)
            throws EUMStoreException {
        // Only the entry value is compressed. The map key and entry key stay readable, so
        // getFieldsInMap and containsFieldInMap can delegate without any conversion.
        blobStore.addToMap(bucket, key, entryKey, compress(entryValue), metaData);
    }

    @Override
    public void removeFromMap(String bucket, String key, String entryKey) throws EUMStoreException {
        blobStore.removeFromMap(bucket, key, entryKey);
    }

    @Override
    public Set<String> getFieldsInMap(String bucket, String key) throws EUMStoreException {
        return blobStore.getFieldsInMap(bucket, key);
    }

    @Override
    public Optional<? extends Blob> getFromMap(String bucket, String key, String entryKey) throws EUMStoreException {
        Optional<? extends Blob> blob = this.blobStore.getFromMap(bucket, key, entryKey);
        if (blob.isPresent()) {
            // Mirrors get. Entries written through addToMap are compressed, so reads of them are
            // wrapped the same way.
            return Optional.of(new GZipBlob(blob.get()));
        }
        return Optional.empty();
    }

    @Override
    public boolean containsFieldInMap(String bucket, String key, String entryKey) throws EUMStoreException {
        return blobStore.containsFieldInMap(bucket, key, entryKey);
    }

    @Override
    public void removeMap(String bucket, String key) throws EUMStoreException {
        blobStore.removeMap(bucket, key);
    }

    @Override
    public void setLifecycleConfiguration(String bucket, LifecycleConfiguration lifecycleConfiguration)
            throws EUMStoreException {
        blobStore.setLifecycleConfiguration(bucket, lifecycleConfiguration);
    }

    @Override
    public Optional<LifecycleConfiguration> getLifecycleConfiguration(String bucket) {
        return blobStore.getLifecycleConfiguration(bucket);
    }

    @Override
    public void doLifecycleMaintenance() {
        blobStore.doLifecycleMaintenance();
    }

    @Override
    public boolean overStorageLimit(String bucket) {
        return blobStore.overStorageLimit(bucket);
    }
}
