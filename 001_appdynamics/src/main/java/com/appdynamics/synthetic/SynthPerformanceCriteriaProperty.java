/*
 * Names the measurement properties that criteria checks can compare, read from JSON through
 * forValue. forValue looks a string up in a static map built from the name of every constant and
 * falls back to UNKNOWN.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties that can be compared when doing criteria checks.
 */
public enum SynthPerformanceCriteriaProperty {

    ON_LOAD, FULLY_LOADED, VISUALLY_COMPLETE, FIRST_BYTE_TIME, ON_READY, START_RENDER, BYTES, TOTAL_RESPONSE_TIME, UNKNOWN;

    private static Map<String, SynthPerformanceCriteriaProperty> namesMap = new HashMap<String, SynthPerformanceCriteriaProperty>();

    static {
        for (SynthPerformanceCriteriaProperty e : SynthPerformanceCriteriaProperty.values()) {
            namesMap.put(e.name(), e);
        }
    }

    @JsonCreator
    public static SynthPerformanceCriteriaProperty forValue(String value) {
        // The lookup is exact and case-sensitive, so "on_load" or null returns UNKNOWN instead of
        // throwing.
        SynthPerformanceCriteriaProperty ret = namesMap.get(value);
        if (ret != null) return ret;
        return UNKNOWN;
    }

}
