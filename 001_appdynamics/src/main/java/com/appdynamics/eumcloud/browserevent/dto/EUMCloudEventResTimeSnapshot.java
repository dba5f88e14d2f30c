package com.appdynamics.eumcloud.browserevent.dto;

import com.appdynamics.eumcloud.configuration.dto.EUMCloudConfigProperties;

/**
 * A resource-timing snapshot, stored as JSON under its descriptor with every other property it is
 * read with.
 */
public class EUMCloudEventResTimeSnapshot extends EUMCloudConfigProperties {
    public EUMCloudEventResTimeDescriptor descriptor;

    public EUMCloudEventResTimeDescriptor getDescriptor() {
        return descriptor;
    }
}
