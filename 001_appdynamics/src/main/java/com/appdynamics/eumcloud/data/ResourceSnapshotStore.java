/*
 * Stores and fetches browser resource-timing snapshots as JSON blobs. The suffix on each
 * descriptor's guid picks the bucket. generateResourceSnapshotDescriptor creates a descriptor
 * whose guid ends in the real-user or the synthetic suffix. addResourceSnapshot serializes a
 * snapshot and puts it under a key built from the hashed app key, and getResourceSnapshot routes
 * lookups by the same suffix test. Guids with neither suffix are skipped on write but read from
 * the real-user bucket under the older prefix-based key.
 */
package com.appdynamics.eumcloud.data;

import com.appdynamics.eum.blobstore.Blob;
import com.appdynamics.eum.blobstore.BlobStore;
import com.appdynamics.eum.blobstore.BlobWriterListener;
import com.appdynamics.eum.blobstore.GZipBlobStore;
import com.appdynamics.eum.blobstore.GZipBlobStoreWithListener;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.server.util.ServerPropertiesUtil;
import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventResTimeDescriptor;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventResTimeSnapshot;
import com.appdynamics.eumcloud.util.EncodingUtils;
import com.appdynamics.eumcloud.util.S3FriendlyHash;
import com.appdynamics.eumcloud.util.json.EUMJSONUtil;
import com.appdynamics.eumcloud.util.json.JSONParserException;

import java.io.IOException;
import java.util.Optional;
import java.util.UUID;

@Singleton
/**
 * Stores browser resource snapshots in the blob store
 */
public class ResourceSnapshotStore {

    /**
     * Built once in the constructor around the injected blob store and write listener; every put
     * and get in this class goes through it.
     */
    private final GZipBlobStore gZipBlobStore;
    /**
     * Target for guids ending in -KEY-FORMAT-V2, and also the bucket read for guids with no
     * suffix.
     */
    private final String resourceSnapshotBucket;
    /**
     * Target for guids ending in -SYNTHETIC, on both write and read.
     */
    private final String synthResourceSnapshotBucket;
    /**
     * Set in the constructor; the suffix each factory appends is what later decides the bucket for
     * the snapshot.
     */
    private IResourceSnapshotGUIDFactory rumGuidFactory;
    private IResourceSnapshotGUIDFactory synthGuidFactory;

    /**
     * First path segment of the older key layout, used only when reading guids that carry no
     * suffix.
     */
    private static final String RESOURCE_SNAPSHOT_KEY_PREFIX = "resourceSnapshot";

    /**
     * Type label passed with every put.
     */
    private static final String RESOURCE_SNAPSHOT_TYPE = "RESOURCE-SNAPSHOT";

    private static final Logger logger = LoggerFactory.getLogger(ResourceSnapshotStore.class);
    
    /**
     * Supplies the guid half of a descriptor; addResourceSnapshot and getResourceSnapshot match
     * only on the suffix it appends.
     */
    public interface IResourceSnapshotGUIDFactory {
        public String generateGUID();
    }
    
    public enum SnapshotType {
        SYNTH_SNAPSHOT,
        RUM_SNAPSHOT
    }
    
    @Inject
    public ResourceSnapshotStore( final BlobStore blobStoreImpl,
                                  @Named("resourceSnapshotBucket")  final String resourceSnapshotBucket,
                                  @Named("synthResourceSnapshotBucket") final String synthResourceSnapshotBucket,
                                  @Named("resourceSnapshotWriteListener")  final BlobWriterListener blobWriterListenerImpl ) {
        this.gZipBlobStore = new GZipBlobStoreWithListener(blobStoreImpl, blobWriterListenerImpl, false);
        this.resourceSnapshotBucket = resourceSnapshotBucket;
        this.synthResourceSnapshotBucket = synthResourceSnapshotBucket;

        // Both factories are fixed here, so every descriptor this instance creates carries a
        // suffix that maps to a bucket.
        this.rumGuidFactory = createRumResourceSnapshotGUIDFactory();
        this.synthGuidFactory = createSynthResourceSnapshotGUIDFactory();
    }

    /**
     * Each call returns a fresh random UUID followed by -KEY-FORMAT-V2, which addResourceSnapshot
     * maps to resourceSnapshotBucket.
     */
    public static IResourceSnapshotGUIDFactory createRumResourceSnapshotGUIDFactory() {
        return new IResourceSnapshotGUIDFactory() {
            @Override
            public String generateGUID() {
                // attaching special suffix to the key, so that it can be either attached to files in different locations
                // or to files saved in a different manner. This gives us a way to transparently upgrade while being
                // backward compatible and supporting both versions of the resource snapshot file
                return (UUID.randomUUID().toString() + "-KEY-FORMAT-V2");
            }
        };
    }
    
    public static IResourceSnapshotGUIDFactory createSynthResourceSnapshotGUIDFactory() {
        return new IResourceSnapshotGUIDFactory() {
            @Override
            public String generateGUID() {
                // Same random UUID form, but the -SYNTHETIC suffix sends the snapshot to
                // synthResourceSnapshotBucket.
                return (UUID.randomUUID().toString() + "-SYNTHETIC");
            }
        };
    }

    /**
     * A null snapshotType throws NullPointerException at the switch, so the default branch is
     * reached only by an enum constant with no case here.
     */
    public EUMCloudEventResTimeDescriptor generateResourceSnapshotDescriptor(String appKey, SnapshotType snapshotType) {

        switch (snapshotType) {
            case RUM_SNAPSHOT:
                return new EUMCloudEventResTimeDescriptor(appKey, rumGuidFactory.generateGUID());
            case SYNTH_SNAPSHOT:
                return new EUMCloudEventResTimeDescriptor(appKey, synthGuidFactory.generateGUID());
            default:
                throw new IllegalStateException("Unsupported snapshot type: "+snapshotType);
        }
    }

    /**
     * Adds resource snapshot to the store
     */
    public void addResourceSnapshot(final EUMCloudEventResTimeSnapshot snapshot) throws EUMStoreException, IOException {
        // Key form is hash of the app key, a dash, the URL-encoded app key, a slash, then the
        // URL-encoded guid; app key AB and guid g-SYNTHETIC give hash(AB)-AB/g-SYNTHETIC.
        final String bucketKey = getKeyNameForDescriptor(snapshot.descriptor);
        // getBytes uses the platform default charset, and getResourceSnapshot decodes with new
        // String, so writer and reader must share one charset.
        final byte[] input = EUMJSONUtil.serialize(snapshot).getBytes();
        final String bucket;
        if (snapshot.getDescriptor().guid.endsWith("-KEY-FORMAT-V2"))
        {
            bucket = resourceSnapshotBucket;
        }
        else if (snapshot.getDescriptor().guid.endsWith("-SYNTHETIC")){
            bucket = synthResourceSnapshotBucket;
        }
        else {
            // A guid with neither suffix is dropped: nothing is written and nothing is logged.
            return;
        }
        gZipBlobStore.put(bucket, bucketKey, input, RESOURCE_SNAPSHOT_TYPE);
        // Only the log level differs: dev servers log each write at info, others at debug.
        if (ServerPropertiesUtil.isDEV()) {
            logger.info("Received resource snapshot and wrote it to {}, {}", bucket, bucketKey);
        }
        else {
            logger.debug("Received resource snapshot and wrote it to {}, {}", bucket, bucketKey);
        }
    }

    /**
     * Returns null when no blob is found, when the read throws EUMStoreException, or when the JSON
     * fails to parse; failures are logged, not rethrown.
     */
    public EUMCloudEventResTimeSnapshot getResourceSnapshot(final EUMCloudEventResTimeDescriptor descriptor) {
        Optional<? extends Blob> result = Optional.empty();
        String newBucketKey = getKeyNameForDescriptor(descriptor);
        try {

            // No string can end with both suffixes, so checking synthetic first here and real-user
            // first on write gives the same routing.
            if(descriptor.guid.endsWith("-SYNTHETIC")) {
                result = gZipBlobStore.get(synthResourceSnapshotBucket, newBucketKey);
            }else if (descriptor.guid.endsWith("-KEY-FORMAT-V2")) {
                result = gZipBlobStore.get(resourceSnapshotBucket, newBucketKey);
            }

            // Older files without a suffix in the guid are stored under the older key format.
            else {
                // Old layout is resourceSnapshot/encoded appKey/encoded guid, always looked up in
                // the real-user bucket.
                final String oldBucketKey = getOldKeyNameForDescriptor(descriptor);

                result = gZipBlobStore.get(resourceSnapshotBucket, oldBucketKey);
            }


        } catch (EUMStoreException e) {
            // Both key forms are logged whichever one was actually read.
            logger.error(String.format("Error getting resource snap shot with key [%s] or key [%s]", getKeyNameForDescriptor(descriptor), getOldKeyNameForDescriptor(descriptor)), e);
        }
        EUMCloudEventResTimeSnapshot snapshot = null;
        if(result.isPresent()) {
            try {
                snapshot = EUMJSONUtil.parseRequest(EUMCloudEventResTimeSnapshot.class, new String(result.get().getContents()));
            } catch (JSONParserException e) {
                logger.error(String.format("Error parsing resource snapshot with key [%s] or key [%s]", getKeyNameForDescriptor(descriptor), getOldKeyNameForDescriptor(descriptor)), e);
            }
        }
        return snapshot;
    }

    @Deprecated
    private String getOldKeyNameForDescriptor(EUMCloudEventResTimeDescriptor descriptor) {
        final String bucketKey = RESOURCE_SNAPSHOT_KEY_PREFIX
                + "/" + EncodingUtils.urlEncode(descriptor.appKey)
                + "/" + EncodingUtils.urlEncode(descriptor.guid);
        return bucketKey;
    }

    /**
     * Used for every write and for suffixed reads, so the two sides must build keys the same way.
     */
    private String getKeyNameForDescriptor(EUMCloudEventResTimeDescriptor descriptor)
    {
        return S3FriendlyHash.getHashKey(descriptor.appKey)
                + "-" + EncodingUtils.urlEncode(descriptor.appKey)
                + "/" + EncodingUtils.urlEncode(descriptor.guid);
    }

}
