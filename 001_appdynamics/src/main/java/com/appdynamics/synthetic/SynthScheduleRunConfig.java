/*
 * Holds one timing rule: a rate, the days of the week, a time range, a timezone and optional start
 * and end instants. A SynthSchedule carries a list of these rules. The rule is built with chained
 * with* methods that mutate and return the same instance. Jackson reads and writes the public
 * fields, with Joda DateTime values passed through the custom serializer pair. equals and hashCode
 * cover all six fields.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import java.util.HashSet;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScheduleRunConfig {

    /**
     * Only the rate is required; the remaining fields may stay null or empty and still pass
     * validation.
     */
    @Valid
    @NotNull
    public SynthScheduleRate rate;

    /**
     * Pre-created empty so the day setters can add to it without a null check.
     */
    public Set<SynthScheduleDayOfWeek> daysOfWeek = new HashSet<>();

    @Valid
    public SynthTimeRange timeRange;

    /**
     * Defaults to the string "UTC".
     */
    public String timezone = DateTimeZone.UTC.getID();

    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime startTime;

    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime endTime;

    public SynthScheduleRunConfig() {
    }

    public SynthScheduleRunConfig withRate(SynthScheduleRate value) {
        this.rate = value;
        return this;
    }

    /**
     * Adds to the existing days rather than replacing them.
     */
    public SynthScheduleRunConfig withDaysOfWeek(SynthScheduleDayOfWeek value) {
        this.daysOfWeek.add(value);
        return this;
    }

    public SynthScheduleRunConfig withDaysOfWeek(Set<SynthScheduleDayOfWeek> value) {
        this.daysOfWeek.addAll(value);
        return this;
    }

    /**
     * A null array is ignored. An unknown day name makes valueOf throw IllegalArgumentException
     * after earlier names are already added.
     */
    public SynthScheduleRunConfig withDaysOfWeek(String[] value) {
        if (value != null) {
            for (String name : value) {
                this.daysOfWeek.add(SynthScheduleDayOfWeek.valueOf(name));
            }
        }
        return this;
    }

    /**
     * Returns the enum names in set iteration order, which is not weekday order. An empty set
     * gives an empty array.
     */
    public String[] buildDaysOfWeekArray() {
        String[] array = new String[daysOfWeek.size()];
        int ix = 0;
        for (SynthScheduleDayOfWeek day : daysOfWeek) {
            array[ix++] = day.name();
        }
        return array;
    }

    public SynthScheduleRunConfig withTimeRange(SynthTimeRange value) {
        this.timeRange = value;
        return this;
    }

    public SynthScheduleRunConfig withTimezone(String value) {
        this.timezone = value;
        return this;
    }

    public SynthScheduleRunConfig withStartTime(DateTime value) {
        this.startTime = value;
        return this;
    }

    public SynthScheduleRunConfig withEndTime(DateTime value) {
        this.endTime = value;
        return this;
    }

    /**
     * The output begins with "Schedule{" and is meant for logging only.
     */
    @Override
    public String toString() {
        return "Schedule{" +
                ", rate=" + rate +
                ", daysOfWeek=" + daysOfWeek +
                ", timeRange=" + timeRange +
                ", timezone='" + timezone + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    /**
     * Two rules are equal only when they are the same class and all six fields match, with null
     * treated as equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SynthScheduleRunConfig that = (SynthScheduleRunConfig) o;
        return Objects.equal(rate, that.rate) &&
                Objects.equal(daysOfWeek, that.daysOfWeek) &&
                Objects.equal(timeRange, that.timeRange) &&
                Objects.equal(timezone, that.timezone) &&
                Objects.equal(startTime, that.startTime) &&
                Objects.equal(endTime, that.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                rate,
                daysOfWeek,
                timeRange,
                timezone,
                startTime,
                endTime);
    }
}
