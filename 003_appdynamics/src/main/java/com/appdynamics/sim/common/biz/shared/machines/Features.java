package com.appdynamics.sim.common.biz.shared.machines;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;

/**
 * The features enabled for the machine, by name (for example "sim").
 */
public class Features {
    private final ImmutableSet<String> names;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public Features(Collection<String> names) {
        this.names = ImmutableSet.copyOf(names);
    }

    public boolean has(String feature) {
        return names.contains(feature);
    }
}
