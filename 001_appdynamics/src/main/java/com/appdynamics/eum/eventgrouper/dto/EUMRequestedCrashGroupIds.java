/*
 * Carries a set of crash group IDs, read through a getter, and ignores unknown JSON properties.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMRequestedCrashGroupIds {
    private Set<String> crashGroupIds;

    public EUMRequestedCrashGroupIds() {
    }

    /**
     * Returns void, so unlike the other with* setters it can't be chained.
     */
    public void withCrashGroupIds(Set<String> crashGroupIds) {
        this.crashGroupIds = crashGroupIds;
    }

    public Set<String> getCrashGroupIds() {
        return crashGroupIds;
    }
}
