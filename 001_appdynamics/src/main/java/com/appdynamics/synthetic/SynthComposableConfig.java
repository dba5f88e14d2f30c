/*
 * Holds optional measurement settings combined into one config: a confirmed-error threshold,
 * resource error detection, request headers, device emulation and custom metrics. With-methods
 * assign one field each and return this. Value equality covers all five fields, so equals,
 * hashCode and toString must all change together when a field is added.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Objects;

import java.util.Set;

import javax.validation.Valid;

/**
 * NON_NULL drops null object fields from the JSON output. numBeforeConfirmedError is an int, so it
 * is always written, as 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SynthComposableConfig {

    public int numBeforeConfirmedError;

    @Valid
    public SynthResourceErrorDetection resourceErrorDetection;

    @Valid
    public SynthRequestHeaderConfig requestHeader;

    @Valid
    public SynthDeviceEmulationProfile deviceEmulationProfile;

    /**
     * Being a Set, the custom metrics compare equal regardless of element order, following the Set
     * contract.
     */
    @Valid
    public Set<SynthCustomMetricsConfig> customMetrics;

    public SynthComposableConfig withNumBeforeConfirmedError(int value) {
        numBeforeConfirmedError = value;
        return this;
    }

    public SynthComposableConfig withResourceErrorDetection(SynthResourceErrorDetection value) {
        resourceErrorDetection = value;
        return this;
    }

    public SynthComposableConfig withRequestHeader(SynthRequestHeaderConfig value) {
        requestHeader = value;
        return this;
    }

    public SynthComposableConfig withDeviceEmulationProfile(SynthDeviceEmulationProfile value) {
        deviceEmulationProfile = value;
        return this;
    }

    public SynthComposableConfig withCustomMetrics(Set<SynthCustomMetricsConfig> value) {
        customMetrics = value;
        return this;
    }

    @Override
    public String toString() {
        return "SynthComposableConfig{" +
                "numBeforeConfirmedError=" + numBeforeConfirmedError +
                ", resourceErrorDetection=" + resourceErrorDetection +
                ", requestHeader=" + requestHeader +
                ", deviceEmulationProfile=" + deviceEmulationProfile +
                ", customMetrics=" + customMetrics
                + '}';
    }

    @Override
    public boolean equals(Object o_) {
        if (this == o_) return true;
        if (o_ == null || getClass() != o_.getClass()) return false;
        final SynthComposableConfig that_ = (SynthComposableConfig) o_;
        // Objects.equal boxes the int before comparing, which gives the same result as ==.
        return Objects.equal(numBeforeConfirmedError, that_.numBeforeConfirmedError) &&
                Objects.equal(resourceErrorDetection, that_.resourceErrorDetection) &&
                Objects.equal(requestHeader, that_.requestHeader) &&
                Objects.equal(deviceEmulationProfile, that_.deviceEmulationProfile) &&
                Objects.equal(customMetrics, that_.customMetrics);
    }

    /**
     * The fields are public and mutable, so changing one after the object is placed in a
     * hash-based collection changes its hash and strands it there.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(numBeforeConfirmedError, resourceErrorDetection, requestHeader, deviceEmulationProfile, customMetrics);
    }
}
