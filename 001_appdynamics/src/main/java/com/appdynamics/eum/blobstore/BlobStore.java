/*
 * Contract for a key-value object store split into namespaces. It covers lifecycle rules per
 * namespace, prefix listing, storage-limit checks and a map layer that holds fields under a key.
 * The constants give callers and configuration one shared spelling for bucket names, store
 * instance names and reserved metadata keys. Bulk writes, async writes and semaphores have default
 * bodies: the write defaults do nothing, acquire returns no semaphore id, and release reports
 * failure.
 */
package com.appdynamics.eum.blobstore;

import com.appdynamics.eum.store.EUMStoreException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface BlobStore {
    String FOLDER_SEPARATOR = "/";
    String BUCKET_PREFIX = "bucketPrefix";
    /**
     * Bucket identifiers; only the string values matter to callers, so they must stay exactly as
     * written even where a value differs from its constant name.
     */
    String COLLETOR_METRICS_BUCKET = "collectorMetricsBucket2";
    String COLLECTOR_EVENTS_BUCKET = "collectorEventsBucket";
    String SYNTH_MEASUREMENT_RESULT_BUCKET = "synthMeasurementResultBucket";
    String SYNTH_SCREENSHOT_BUCKET = "synthScreenshotBucket";
    String SYNTH_CUSTOM_METRICS_BUCKET = "synthCustomMetricsBucket";
    String SYNTH_ONPREM_MEASUREMENT_RESULT_BUCKET = "synthOnPremMeasurementResultBucket";
    String SYNTH_ONPREM_SCREENSHOT_BUCKET = "synthOnPremScreenshotBucket";
    String AGGREGATOR_METRICS_BUCKET = "aggregatorMetricsBucket";
    String AGGREGATOR_EVENTS_BUCKET = "aggregatorEventsBucket";
    String RESOURCE_SNAPSHOT_BUCKET = "resourceSnapshotBucket";
    String RESOURCE_SNAPSHOT_BATCH_BUCKET = "resourceSnapshotBatchBucket";
    String RTA_VIOLATION_BUCKET = "rtaViolationBucket";
    String SYNTH_RESOURCE_SNAPSHOT_BUCKET = "synthResourceSnapshotBucket";

    String META_CONFIG_BUCKET = "metaConfigBucket";
    String GEOMAP_CUSTOM_MAPPING_BUCKET = "geomapCustomMappingBucket";

    /**
     * Suffixes that separate the two resource-snapshot key formats.
     */
    String RUM_RESOURCE_SNAPSHOT_KEY_SUFFIX = "-KEY-FORMAT-V2";
    String SYNTH_RESOURCE_SNAPSHOT_KEY_SUFFIX = "-SYNTHETIC";

    /**
     * Names that identify separate store instances.
     */
    String COLLECTOR_METRIC_BLOB_STORE = "collectorMetricBlobStore";
    String AGGREGATOR_METRIC_BLOB_STORE = "aggregatorMetricBlobStore";
    String COLLECTOR_REDIS_BLOB_STORE = "collectorRedisBlobStore";
    String EVENT_GROUPER_REDIS_BLOB_STORE = "eventGrouperRedisBlobStore";
    String JS_ERROR_REDIS_BLOB_STORE = "jsErrorRedisBlobStore";
    String AGGREGATOR_REDIS_BLOB_STORE = "aggregatorRedisBlobStore";
    String COLLECTOR_KEY_LIMIT = "collectorKeyLimit";

    /**
     * Metadata keys reserved for version and checksum entries.
     */
    String RESERVED_META_VERSION_KEY = "version";
    String RESERVED_META_CHECKSUM_KEY = "com.appdynamics.eum.client.deps.checksum";

    /**
     * Metadata key and values that mark a blob as exempt from expiry. Metadata is a string map, so
     * the flag is stored as the text true or false.
     */
    String META_TYPE_KEY = "type";
    String META_NEVER_EXPIRE_KEY = "neverExpire";
    String META_TRUE_VALUE = "true";
    String META_FALSE_VALUE = "false";

    /**
     * An empty result means the key is absent; the wildcard lets implementations return their own
     * Blob type.
     */
    Optional<? extends Blob> get(String namespace, String key) throws EUMStoreException;

    void put(String namespace, String key, byte[] content, String type) throws EUMStoreException;

    /**
     * The default ignores the whole batch unless an implementation overrides it.
     */
    default void putBulk(String schema, Map<String, byte[]> objects) {
    }

    /**
     * Callers must handle the empty result that the default returns.
     */
    default Optional<String> acquireSemaphore() throws InterruptedException {
        return Optional.empty();
    }

    default boolean releaseSemaphore(String semaphoreId) {
        return false;
    }

    void put(String namespace, String key, byte[] content, Map<String, String> metaData) throws EUMStoreException;

    /**
     * The default body performs no write.
     */
    default void putAsync(String bucket, String key, byte[] content, Map<String, String> metaData) throws EUMStoreException {
    }

    void remove(String namespace, String key) throws EUMStoreException;

    List<String> getKeysByPrefix(String namespace, String prefix);

    /**
     * Limited variant of prefix listing; unlike getKeysByPrefix, it declares IOException.
     */
    List<String> getKeysByPrefixWithLimit(String namespace, String prefix) throws IOException;

    List<BlobStoreMetaData> getMetaByPrefix(String namespace, String prefix);

    boolean containsKey(String namespace, String key);

    void setLifecycleConfiguration(String namespace, LifecycleConfiguration configuration) throws EUMStoreException;

    Optional<LifecycleConfiguration> getLifecycleConfiguration(String namespace);

    void doLifecycleMaintenance();

    boolean overStorageLimit(String schema);

    /**
     * The map operations store a field under a key; BlobStoreWithMapCompatability provides a
     * default encoding of them onto plain keys.
     */
    void addToMap(String namespace, String key, String field, byte[] value, Map<String, String> metaData) throws EUMStoreException;

    void removeFromMap(String namespace, String key, String field) throws EUMStoreException;

    Set<String> getFieldsInMap(String namespace, String key) throws EUMStoreException;

    Optional<? extends Blob> getFromMap(String namespace, String key, String field) throws EUMStoreException;

    boolean containsFieldInMap(String namespace, String key, String field) throws EUMStoreException;

    void removeMap(String namespace, String key) throws EUMStoreException;
}
