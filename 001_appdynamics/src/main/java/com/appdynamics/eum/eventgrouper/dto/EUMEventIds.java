/*
 * Holds a set of event ids that starts empty, so callers can add ids right after construction
 * without a null check.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashSet;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMEventIds {
	public Set<String> eventIds;
	public EUMEventIds() {
		eventIds = new HashSet<>();
	}
}
