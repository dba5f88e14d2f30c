/*
 * Holds a daily schedule window as a start and end hour and minute, built by chaining the
 * with-setters, each of which assigns one field and returns the same instance. The hours carry
 * NotNull and 0–23 bounds and the minutes 0–59 bounds, but a Bean Validation validator checks
 * these only when it runs. The setters accept any value, and unknown JSON properties are skipped
 * when the object is read.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Representation of the schedule time range for a job.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthTimeRange {

    // Start hour.
    @NotNull
    @Min(0)
    @Max(23)
    public Integer startHour;

    // Start minute, 0 by default.
    @Min(0)
    @Max(59)
    public Integer startMinute = 0;

    // End hour.
    @NotNull
    @Min(0)
    @Max(23)
    public Integer endHour;

    // End minute, 0 by default.
    @Min(0)
    @Max(59)
    public Integer endMinute = 0;

    public SynthTimeRange withStartHour(Integer startHour) {
        this.startHour = startHour;
        return this;
    }

    /**
     * Passing null here replaces the default 0, and because minutes have no NotNull a validator
     * would accept that null.
     */
    public SynthTimeRange withStartMinute(Integer startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public SynthTimeRange withEndHour(Integer endHour) {
        this.endHour = endHour;
        return this;
    }

    public SynthTimeRange withEndMinute(Integer endMinute) {
        this.endMinute = endMinute;
        return this;
    }

    @Override
    public String toString() {
        return "SynthTimeRange{" +
                "startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
