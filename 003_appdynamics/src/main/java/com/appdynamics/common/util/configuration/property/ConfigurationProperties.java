package com.appdynamics.common.util.configuration.property;

import com.appdynamics.common.util.datetime.TimeUnitConfiguration;

/**
 * Creates the dynamic properties, read from the configuration Archaius holds.
 */
public class ConfigurationProperties {

    public DynamicTimeUnitConfiguration getDynamicTimeUnitConfiguration(String propertyName,
            TimeUnitConfiguration defaultValue) {
        return DynamicTimeUnitConfiguration.getDynamicTimeUnitConfiguration(propertyName, defaultValue);
    }
}
