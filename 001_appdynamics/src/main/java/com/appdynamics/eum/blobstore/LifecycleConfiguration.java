package com.appdynamics.eum.blobstore;

/**
 * A bucket's lifecycle settings as a store keeps them; the rules are given per bucket.
 */
public class LifecycleConfiguration {

    /**
     * One lifecycle rule of a bucket.
     */
    public static class Rule {
    }
}
