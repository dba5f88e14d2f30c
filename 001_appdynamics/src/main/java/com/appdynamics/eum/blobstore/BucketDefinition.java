/*
 * Base holder that pairs a bucket name with the lifecycle rules for that bucket.
 */
package com.appdynamics.eum.blobstore;

import java.util.List;

public abstract class BucketDefinition {
    public final String bucketName;
    public final List<LifecycleConfiguration.Rule> rules;

    public BucketDefinition(String bucketName, List<LifecycleConfiguration.Rule> rules) {
        this.bucketName = bucketName;
        this.rules = rules;
    }
}
