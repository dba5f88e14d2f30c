package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.data.domain.RTAConfiguration;

import java.util.List;
import java.util.Optional;

public interface RTAConfigurationStore {
    /**
     * Attribute names of the stored RTA configuration records. The application key names the
     * record, and the configuration itself is kept as bytes alongside its last update time.
     */
    String APPLICATION_KEY = "application_key";
    String LAST_UPDATED_TIME = "last_updated_time";
    String RTA_CONFIGURATION_BYTES = "rta_configuration_bytes";

    /**
     * Get the RTA configuration for a given application key from backing store
     *
     * @param applicationKey Application Key
     * @return              Optional RTA configuration
     * @throws EUMStoreException Exception while reading RTA configuration
     */
    Optional<RTAConfiguration> readRTAConfiguration(String applicationKey) throws EUMStoreException;

    /**
     * Write given RTA configuration to the backing store.
     *
     * @param rtaConfiguration RTA configuration
     * @throws EUMStoreException Exception when writing RTA configuration
     */
    void writeRTAConfiguration(RTAConfiguration rtaConfiguration) throws EUMStoreException;

    /**
     * Reads and returns all the available RTA configuration
     * @return              RTA configuration list
     * @throws EUMStoreException Exception while reading RTA configurations
     */
    List<RTAConfiguration> readAllRTAConfiguration() throws EUMStoreException;
}
