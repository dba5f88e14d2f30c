/*
 * A JSON-mapped summary of one measurement, whose id goes through the Addressable superclass via
 * the one-argument constructor. Its fields are public and set directly, and unknown properties are
 * ignored on read. Only statusCode carries a @NotNull rule, so the other fields may stay null.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.appdynamics.eum.rest.dto.Addressable;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthMeasurementSummary extends Addressable {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.measurement.summary";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.synth.measurement.summary+json";
    public static final String MEDIA_TYPE_JSON_VERSION1_0 = "application/vnd.appd.synth.measurement.summary+json;v=1.0";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION1_0;

    public String account;

    public String agentId;

    public String browserCode;

    /**
     * The timestamp is written and read through a matching pair of Joda serializer and
     * deserializer classes, so both directions must agree on the same format.
     */
    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime created;

    public String scheduleId;

    @NotNull
    public SynthMeasurementStatusCode statusCode;

    public String agentGroupId;

    /**
     * Jackson needs this no-argument constructor to build an instance before it sets the public
     * fields.
     */
    public SynthMeasurementSummary() {}

    public SynthMeasurementSummary(String id) {
        super(id);
    }
}
