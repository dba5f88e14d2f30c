package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Fields of every journey-map query: the time range and the string and number filters.
 */
@Getter
@Setter
public abstract class UserJourneyMapQueryBase extends UserJourneyQueryBase {
    private Long startTime;
    private Long endTime;
    private List<Filter<String>> stringFilters;
    private List<Filter<Long>> longFilters;
}
