package com.appdynamics.eumcloud.configuration.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A block carried as it is (a configuration between the controller and the collector, a synthetic
 * result, a resource snapshot): every JSON property it is read with is written back.
 */
public abstract class EUMCloudConfigProperties {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + properties;
    }
}
