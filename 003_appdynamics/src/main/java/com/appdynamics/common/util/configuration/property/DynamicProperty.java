package com.appdynamics.common.util.configuration.property;

import com.netflix.config.PropertyWrapper;

/**
 * A property whose value follows the configuration as it changes, over an Archaius property.
 */
public abstract class DynamicProperty<T> {
    protected final PropertyWrapper<T> dynamicProperty;

    protected DynamicProperty(PropertyWrapper<T> dynamicProperty) {
        this.dynamicProperty = dynamicProperty;
    }

    /**
     * The property's current value.
     */
    public abstract T get();
}
