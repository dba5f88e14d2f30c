/*
 * Records when a schedule last ran and when it is next due to run, as two optional Joda DateTime
 * values. SynthSchedule holds this in its state field. Jackson converts both values through the
 * custom serializer pair. Values are set with chained with* methods, and equality covers both
 * times.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScheduleState {

    /**
     * Null until a run has been recorded through withLastFireTime or JSON input.
     */
    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime lastFireTime;

    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime nextFireTime;

    public SynthScheduleState withLastFireTime(DateTime value) {
        this.lastFireTime = value;
        return this;
    }

    public SynthScheduleState withNextFireTime(DateTime value) {
        this.nextFireTime = value;
        return this;
    }

    @Override
    public String toString() {
        return "SynthScheduleState{" +
                "lastFireTime=" + lastFireTime +
                ", nextFireTime=" + nextFireTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SynthScheduleState that = (SynthScheduleState) o;

        // Guava's Objects.equal lets either time be null on both sides and still count as equal.
        return com.google.common.base.Objects.equal(this.lastFireTime, that.lastFireTime) &&
                com.google.common.base.Objects.equal(this.nextFireTime, that.nextFireTime);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal states hash alike.
        return com.google.common.base.Objects.hashCode(lastFireTime, nextFireTime);
    }
}
