/*
 * Holds device memory, storage and battery readings plus charging and low-power flags, read from
 * JSON under short keys. Each getter wraps its field in an Optional, so a value missing from the
 * payload shows as empty rather than null. Unknown keys are ignored.
 */
package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

/**
 * Device Resources Consumption metrics
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceResourceConsumptionMetrics {
    /** device memory consumption */
    @JsonProperty("dcm")
    private Integer memory;
    /** device Storage consumption */
    @JsonProperty("dcs")
    private Integer storage;
    /** device Battery consumption */
    @JsonProperty("dcb")
    private Integer battery;

    @JsonProperty("dic")
    private Boolean charging;

    @JsonProperty("dil")
    private Boolean lowPower;

    /**
     * Empty when "dcm" was absent or null, so callers must not assume that every payload reports
     * memory.
     */
    public Optional<Integer> getMemory() {
        return Optional.ofNullable(memory);
    }

    public void setMemory(final Integer memory) {
        this.memory = memory;
    }

    public Optional<Integer> getStorage() {
        return Optional.ofNullable(storage);
    }

    public void setStorage(final Integer storage) {
        this.storage = storage;
    }

    public Optional<Integer> getBattery() {
        return Optional.ofNullable(battery);
    }

    public void setBattery(final Integer battery) {
        this.battery = battery;
    }

    public Optional<Boolean> isCharging() {
        return Optional.ofNullable(charging);
    }

    public void setCharging(final Boolean charging) {
        this.charging = charging;
    }

    public Optional<Boolean> isLowPower() {
        return Optional.ofNullable(lowPower);
    }

    /**
     * Takes a primitive, so a value set here is never null, and isLowPower then returns a present
     * Optional.
     */
    public void setLowPower(final boolean lowPower) {
        this.lowPower = lowPower;
    }
}
