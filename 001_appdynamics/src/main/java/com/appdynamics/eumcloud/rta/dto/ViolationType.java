package com.appdynamics.eumcloud.rta.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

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
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ViolationType && Objects.equals(name, ((ViolationType) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
