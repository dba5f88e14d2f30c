/*
 * Serializable bean pairing a model name with a battery value. The battery is a boxed Long, so it
 * may be null, and either constructor or the setters can fill it.
 */
package com.appdynamics.eumcloud.data.dto;

import java.io.Serializable;

public class IOSDeviceSpecification implements Serializable {
    private String modelName;
    private Long battery;

    public IOSDeviceSpecification() {
    }

    public IOSDeviceSpecification(final String modelName, final Long battery) {
        this.modelName = modelName;
        this.battery = battery;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(final String modelName) {
        this.modelName = modelName;
    }

    public Long getBattery() {
        return battery;
    }

    public void setBattery(final Long battery) {
        this.battery = battery;
    }
}
