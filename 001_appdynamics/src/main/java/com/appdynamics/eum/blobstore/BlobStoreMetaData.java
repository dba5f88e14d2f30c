package com.appdynamics.eum.blobstore;

/**
 * The metadata of one stored blob, as listed by prefix.
 */
public class BlobStoreMetaData {
}
