package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eumcloud.data.domain.Application;

import java.util.List;

/**
 * Interface for reading {@link Application}s from the backing store.
 */
public interface AppStoreV2 {
    /**
     * @return every application in the store, deleted ones included.
     */
    List<Application> findAllApplicationsIncludingDeleted();
}
