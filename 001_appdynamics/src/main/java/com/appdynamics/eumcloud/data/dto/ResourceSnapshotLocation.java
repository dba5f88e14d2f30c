package com.appdynamics.eumcloud.data.dto;

import lombok.Value;

/**
 * Where a resource snapshot was written: the bucket (schema), its key, and whether the key
 * addresses sub-blobs.
 */
@Value
public class ResourceSnapshotLocation {
    String schema;
    String key;
    boolean hasSubBlobs;
}
