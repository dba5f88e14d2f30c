package com.appdynamics.eumcloud.browserevent.dto;

/**
 * A resource-timing snapshot, stored as JSON under its descriptor.
 */
public class EUMCloudEventResTimeSnapshot {
    public EUMCloudEventResTimeDescriptor descriptor;

    public EUMCloudEventResTimeDescriptor getDescriptor() {
        return descriptor;
    }
}
