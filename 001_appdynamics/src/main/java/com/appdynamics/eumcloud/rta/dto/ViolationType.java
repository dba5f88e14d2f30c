package com.appdynamics.eumcloud.rta.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The kind of a resource-timing violation, sent and read as its plain name.
 */
public final class ViolationType {

    private final String name;

    @JsonCreator
    public ViolationType(String name) {
        this.name = name;
    }

    @JsonValue
    @Override
    public String toString() {
        return name;
    }
}
