/*
 * Loads the stored violation list for one application from a blob bucket and maps its JSON into a
 * Violation array. The injected constructor wraps the given BlobStore in a GZipBlobStore and
 * configures its own ObjectMapper, while the package-private constructor takes all three parts as
 * given. getApplicationViolations builds the key violation/<appKey>, fetches it from the
 * configured bucket and reads the contents.
 */
package com.appdynamics.eumcloud.data;

import com.appdynamics.eum.blobstore.Blob;
import com.appdynamics.eum.blobstore.BlobStore;
import com.appdynamics.eum.blobstore.GZipBlobStore;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.rta.dto.Violation;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.util.Optional;

public class RTAViolationStore {
    private static final String SLASH = "/";
    private static final String VIOLATION = "violation";

    private final GZipBlobStore gZipBlobStore;
    private final String violationBucket;
    private final ObjectMapper objectMapper;

    @Inject
    public RTAViolationStore(BlobStore blobStore, @Named("rtaViolationBucket") String violationBucket) {
        this(new GZipBlobStore(blobStore), violationBucket, new ObjectMapper());
        // Runs after this(...) has stored the new mapper, so these calls configure the field:
        // Violation is bound through its fields of any visibility, and getters and is-getters are
        // ignored.
        objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        objectMapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
        objectMapper.setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);
    }

    @VisibleForTesting
    RTAViolationStore(GZipBlobStore gZipBlobStore, String violationBucket, ObjectMapper objectMapper) {
        this.gZipBlobStore = gZipBlobStore;
        this.violationBucket = violationBucket;
        this.objectMapper = objectMapper;
    }

    public Violation[] getApplicationViolations(String appKey) throws EUMStoreException {
        try {
            TypeReference<Violation[]> typeReference = new TypeReference<Violation[]>() {};
            String bucketKey  = getViolationBucketKey(appKey);
            Optional<? extends Blob> result = gZipBlobStore.get(violationBucket, bucketKey);
            // A missing blob yields an empty array rather than null. Any IOException in this block
            // becomes an EUMStoreException naming the appKey.
            if (result.isPresent()){
                return  objectMapper.readValue(result.get().getContents(), typeReference);
            }
            return new Violation[0];

        } catch (IOException e) {
            throw new EUMStoreException("Unable to read violations for appKey: " + appKey, e);
        }
    }

    private String getViolationBucketKey(String appKey){
        return VIOLATION + SLASH + appKey;
    }
}
