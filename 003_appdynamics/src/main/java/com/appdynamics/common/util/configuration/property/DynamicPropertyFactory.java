package com.appdynamics.common.util.configuration.property;

/**
 * Names a dynamic property and its default, so that it can be written in a configuration file
 * and created later from the configuration properties.
 */
public abstract class DynamicPropertyFactory<T> {
    protected final String propertyName;
    protected final T defaultValue;

    protected DynamicPropertyFactory(String propertyName, T defaultValue) {
        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
    }

    public abstract DynamicProperty<T> getDynamicProperty(ConfigurationProperties configurationProperties);
}
