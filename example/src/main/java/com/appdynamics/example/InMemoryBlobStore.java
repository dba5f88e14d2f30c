/*
 * Keeps each namespace as a ConcurrentSkipListMap of StoredBlob, created on first use by any call,
 * reads included, so keys come back sorted and the maps can be shared between threads. Byte arrays
 * are copied on put. A sub-blob read slices a stored blob's bytes, decodes them with
 * SubBlobJsonSerializer and returns a StoredBlob whose container metadata is the outer blob's
 * metadata. Lifecycle configurations are kept per namespace apart from the blobs.
 */
package com.appdynamics.example;

import com.appdynamics.eum.blobstore.Blob;
import com.appdynamics.eum.blobstore.BlobStoreMetaData;
import com.appdynamics.eum.blobstore.BlobStoreWithMapCompatability;
import com.appdynamics.eum.blobstore.LifecycleConfiguration;
import com.appdynamics.eum.blobstore.SubBlob;
import com.appdynamics.eum.blobstore.SubBlobDeserializationResult;
import com.appdynamics.eum.blobstore.SubBlobJsonSerializer;
import com.appdynamics.eum.blobstore.SubBlobReader;
import com.appdynamics.eum.blobstore.SubBlobSerializer;
import com.appdynamics.eum.store.EUMStoreException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

/**
 * The plain in-memory blob store that a host hands in (the project declares BlobStore and
 * SubBlobReader and implements neither): blobs by namespace and key, maps through the project's
 * key#field emulation, sub-blobs read back as byte ranges of a stored blob. A namespace is over its
 * storage limit once it holds more bytes than the limit given.
 */
public class InMemoryBlobStore implements BlobStoreWithMapCompatability, SubBlobReader {

    /**
     * Namespace name to its blobs, sorted by key.
     */
    private final Map<String, ConcurrentSkipListMap<String, StoredBlob>> namespaces = new ConcurrentHashMap<>();
    private final Map<String, LifecycleConfiguration> lifecycles = new ConcurrentHashMap<>();
    private final SubBlobSerializer serializer = new SubBlobJsonSerializer();
    /**
     * Bytes a namespace may hold before overStorageLimit reports true; compared with the total
     * contents length, not the entry count.
     */
    private final long storageLimitBytes;

    public InMemoryBlobStore(long storageLimitBytes) {
        this.storageLimitBytes = storageLimitBytes;
    }

    /**
     * Serves both as a whole blob and as a decoded sub-blob; whole blobs get an empty
     * container-metadata map.
     */
    private static class StoredBlob implements Blob, SubBlob {
        private final byte[] contents;
        private final String type;
        private final Map<String, String> metaData;
        private final Map<String, String> containerMetaData;

        StoredBlob(byte[] contents, String type, Map<String, String> metaData, Map<String, String> containerMetaData) {
            this.contents = contents;
            this.type = type;
            this.metaData = metaData;
            this.containerMetaData = containerMetaData;
        }

        @Override
        public byte[] getContents() {
            return contents;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public Map<String, String> getMetaData() {
            return metaData;
        }

        @Override
        public Map<String, String> getContainerMetaData() {
            return containerMetaData;
        }
    }

    /**
     * computeIfAbsent makes even get, containsKey or getKeysByPrefix on an unknown name leave an
     * empty namespace behind.
     */
    private ConcurrentSkipListMap<String, StoredBlob> namespace(String namespace) {
        return namespaces.computeIfAbsent(namespace, n -> new ConcurrentSkipListMap<>());
    }

    @Override
    public Optional<? extends Blob> get(String namespace, String key) {
        return Optional.ofNullable(namespace(namespace).get(key));
    }

    /**
     * The given type is kept as is and the metadata is empty.
     */
    @Override
    public void put(String namespace, String key, byte[] content, String type) {
        namespace(namespace).put(key, new StoredBlob(content.clone(), type, Map.of(), Map.of()));
    }

    @Override
    public void put(String namespace, String key, byte[] content, Map<String, String> metaData) {
        // A null metadata map counts as empty; otherwise Map.copyOf takes an immutable copy, which
        // throws on null keys or values. The type is read from the META_TYPE_KEY entry, null if
        // absent.
        Map<String, String> meta = metaData == null ? Map.of() : Map.copyOf(metaData);
        namespace(namespace).put(key, new StoredBlob(content.clone(), meta.get(META_TYPE_KEY), meta, Map.of()));
    }

    /**
     * Runs synchronously: the blob is stored before this returns.
     */
    @Override
    public void putAsync(String namespace, String key, byte[] content, Map<String, String> metaData) {
        put(namespace, key, content, metaData);
    }

    @Override
    public void remove(String namespace, String key) {
        namespace(namespace).remove(key);
    }

    @Override
    public List<String> getKeysByPrefix(String namespace, String prefix) {
        // Scans every key of the namespace; the result keeps the map's sorted order.
        return namespace(namespace).keySet().stream().filter(k -> k.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * No limit is applied here; the result is the full prefix list.
     */
    @Override
    public List<String> getKeysByPrefixWithLimit(String namespace, String prefix) {
        return getKeysByPrefix(namespace, prefix);
    }

    @Override
    public List<BlobStoreMetaData> getMetaByPrefix(String namespace, String prefix) {
        // One BlobStoreMetaData per matching key, made with its no-argument constructor.
        return getKeysByPrefix(namespace, prefix).stream().map(k -> new BlobStoreMetaData()).collect(Collectors.toList());
    }

    @Override
    public boolean containsKey(String namespace, String key) {
        return namespace(namespace).containsKey(key);
    }

    @Override
    public void setLifecycleConfiguration(String namespace, LifecycleConfiguration configuration) {
        lifecycles.put(namespace, configuration);
    }

    @Override
    public Optional<LifecycleConfiguration> getLifecycleConfiguration(String namespace) {
        return Optional.ofNullable(lifecycles.get(namespace));
    }

    @Override
    public void doLifecycleMaintenance() {
    }

    /**
     * Strictly greater: with a limit of 100, blobs of 60 and 40 bytes are not over, one more byte
     * is. The sum is recomputed on each call.
     */
    @Override
    public boolean overStorageLimit(String namespace) {
        return namespace(namespace).values().stream().mapToLong(b -> b.contents.length).sum() > storageLimitBytes;
    }

    /**
     * Reads the entry stored at bytes start..end (both inclusive) of a blob.
     */
    @Override
    public Optional<? extends SubBlob> get(String bucket, String blobKey, long start, long end) throws EUMStoreException {
        StoredBlob blob = namespace(bucket).get(blobKey);
        if (blob == null) {
            return Optional.empty();
        }
        try {
            // Bounds are inclusive, hence end + 1: start 10 and end 19 slice ten bytes. Offsets
            // beyond the array make copyOfRange throw, which is wrapped below.
            SubBlobDeserializationResult entry =
                    serializer.deserialize(Arrays.copyOfRange(blob.contents, (int) start, (int) end + 1));
            // The entry's own content and metadata, with the outer blob's type and its metadata as
            // container metadata.
            return Optional.of(new StoredBlob(entry.getContent(), blob.type, entry.getMetaData(), blob.metaData));
        } catch (IOException | RuntimeException e) {
            throw new EUMStoreException("Cannot read sub-blob " + blobKey + ":" + start + ":" + end, e);
        }
    }
}
