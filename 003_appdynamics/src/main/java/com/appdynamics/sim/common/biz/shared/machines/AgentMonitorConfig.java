package com.appdynamics.sim.common.biz.shared.machines;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

/**
 * The monitoring settings the agent is given for its machine: whether machine tags are reported,
 * and how many at most.
 */
public class AgentMonitorConfig {
    private final boolean tagsEnabled;
    private final Integer maxTagsPerMachine;

    @JsonCreator
    public AgentMonitorConfig(@JsonProperty("tagsEnabled") boolean tagsEnabled,
            @JsonProperty("maxTagsPerMachine") Integer maxTagsPerMachine) {
        this.tagsEnabled = tagsEnabled;
        this.maxTagsPerMachine = maxTagsPerMachine;
    }

    public boolean isTagsEnabled() {
        return tagsEnabled;
    }

    /**
     * Absent when no limit was given.
     */
    public Optional<Integer> getMaxTagsPerMachine() {
        return Optional.fromNullable(maxTagsPerMachine);
    }
}
