package com.appdynamics.eumcloud.browserevent.dto;

/**
 * Names one resource-timing snapshot: the application key and the snapshot's GUID.
 */
public class EUMCloudEventResTimeDescriptor {
    public String appKey;
    public String guid;

    public EUMCloudEventResTimeDescriptor() {
    }

    public EUMCloudEventResTimeDescriptor(String appKey, String guid) {
        this.appKey = appKey;
        this.guid = guid;
    }
}
