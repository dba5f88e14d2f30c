/*
 * Records the state held for one coordinate: a measurement id, an availability state, a
 * failed-measurement count, timestamps and correlation data, tagged with the media type below.
 * Each with-method assigns one field and returns this for chaining. Jackson reads and writes the
 * fields and ignores unknown JSON properties.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthCoordinateState {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.job.coordinate";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    /**
     * No separate v=1.0 constant is declared here; LATEST spells the version out directly, giving
     * "application/vnd.appd.synth.job.coordinate+json;v=1.0".
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    public SynthCoordinate coordinate;

    public String measurementId;

    /**
     * Serialized under the JSON name healthState, not availabilityState, so JSON producers and
     * readers must use healthState even though the Java field and setter say availability.
     */
    @JsonProperty("healthState")
    public String availabilityState;

    /**
     * A plain int, so a missing count reads as 0; nothing here bounds it or ties it to
     * availabilityState.
     */
    public int failedMeasurements;

    /**
     * created and updated share one Joda serializer and deserializer pair.
     */
    @JsonSerialize(using = JodaDateTimeSerializer.class) @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime created;

    @JsonSerialize(using = JodaDateTimeSerializer.class) @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime updated;

    public SynthMeasurementCorrelation correlation;

    public SynthCoordinateState withCoordinate(SynthCoordinate value) {
        coordinate = value;
        return this;
    }

    public SynthCoordinateState withMeasurementId(String value) {
        measurementId = value;
        return this;
    }

    public SynthCoordinateState withAvailabilityState(String value) {
        availabilityState = value;
        return this;
    }

    public SynthCoordinateState withFailedMeasurements(int value) {
        failedMeasurements = value;
        return this;
    }

    public SynthCoordinateState withCreated(DateTime value) {
        created = value;
        return this;
    }

    public SynthCoordinateState withUpdated(DateTime value) {
        updated = value;
        return this;
    }

    public SynthCoordinateState withCorrelation(SynthMeasurementCorrelation value) {
        correlation = value;
        return this;
    }

    @Override
    public String toString() {
        return "SynthCoordinateState{" +
                "coordinate=" + coordinate +
                ", measurementId='" + measurementId + '\'' +
                ", availabilityState='" + availabilityState + '\'' +
                ", failedMeasurements=" + failedMeasurements +
                ", created=" + created +
                ", updated=" + updated +
                ", correlation=" + correlation +
                '}';
    }
}
