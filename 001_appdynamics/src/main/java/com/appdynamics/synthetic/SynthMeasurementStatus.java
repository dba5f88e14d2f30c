/*
 * A JSON-mapped value that pairs a required status code with a message for the user, and unknown
 * properties are ignored when it is read. The two-argument constructor rejects null for either
 * field. The public no-argument constructor and public fields let Jackson fill the object
 * directly, which bypasses those checks and leaves only the @NotNull and @NotEmpty rules for a
 * validator. equals and hashCode dereference both fields, so they need a status whose code and
 * message are both set.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.NotNull;

/**
 * The status of a measurement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthMeasurementStatus {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.measurement.status";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.synth.measurement.status+json";
    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = "application/vnd.appd.synth.measurement.status+json;v=1.0";
    /**
     * The latest media type is an alias of version 1.0, so asking for the latest gets the same
     * representation as v=1.0.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

    @NotNull
    public SynthMeasurementStatusCode code;

    @NotEmpty
    public String userMessage;

    public SynthMeasurementStatus() { }

    public SynthMeasurementStatus(SynthMeasurementStatusCode code, String userMessage) {
        if (code == null)  throw new IllegalArgumentException("code is required");
        if (userMessage == null)  throw new IllegalArgumentException("userMessage is required");
        this.code = code;
        this.userMessage = userMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)return true;
        if (!(o instanceof SynthMeasurementStatus)) return false;
        SynthMeasurementStatus that = (SynthMeasurementStatus) o;
        if (code != that.code) return false;
        if (!userMessage.equals(that.userMessage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the code's hash and folds in the message hash with the usual multiplier 31,
        // so it uses the same two fields that equals compares.
        int result = code.hashCode();
        result = 31 * result + userMessage.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return String.format("SynthMeasurementStatus{code='%s', userMessage='%s'}", code, userMessage);
    }
}
