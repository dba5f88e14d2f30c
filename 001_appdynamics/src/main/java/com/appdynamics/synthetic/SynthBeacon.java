/*
 * Carries the result of one synthetic measurement run by an agent: identifiers, the spec that was
 * run, the script exit code, session and performance status, error code and detail, start time,
 * correlation data and the page-load HAR. Every with-method assigns one field and returns this, so
 * a beacon can be built in one chained expression. Jackson maps it to JSON and skips properties
 * the class does not declare. The media type constants name the JSON versions from 1.0 to 1.5.
 */
package com.appdynamics.synthetic;

import com.appdynamics.synthetic.harformat.HarLog;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthBeacon {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.beacon";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    public static final String MEDIA_TYPE_JSON_VERSION1_5 = MEDIA_TYPE_JSON + ";v=1.5";
    public static final String MEDIA_TYPE_JSON_VERSION1_4 = MEDIA_TYPE_JSON + ";v=1.4";
    public static final String MEDIA_TYPE_JSON_VERSION1_3 = MEDIA_TYPE_JSON + ";v=1.3";
    public static final String MEDIA_TYPE_JSON_VERSION1_2 = MEDIA_TYPE_JSON + ";v=1.2";
    public static final String MEDIA_TYPE_JSON_VERSION1_1 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION1_0 = MEDIA_TYPE_JSON + ";v=1.0";
    /**
     * LATEST aliases 1.5, the newest constant, so it must be repointed when a newer constant is
     * added; the older constants stay available to name earlier versions.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION1_5;

    public String measurementId;

    public String agentId;

    public SynthMeasurementSpec spec;

    /**
     * Primitive fields such as scriptExitCode and measurementStartTime default to 0 when absent
     * from the JSON, so a 0 cannot be told apart from a missing value.
     */
    public int scriptExitCode;

    public SynthSessionStatus status;

    public SynthPerfStatus perfStatus;

    public String sessionErrorCode;

    public String sessionErrorCodeDescription;

    public String sessionErrorDetail;

    public long measurementStartTime;

    public SynthMeasurementCorrelation correlation;

    /** The page load HAR. */
    public HarLog har;

    public SynthBeacon withMeasurementId(String value) {
        measurementId = value;
        return this;
    }

    public SynthBeacon withAgentId(String value) {
        agentId = value;
        return this;
    }

    public SynthBeacon withSpec(SynthMeasurementSpec value) {
        spec = value;
        return this;
    }

    public SynthBeacon withCorrelation(SynthMeasurementCorrelation value) {
        correlation = value;
        return this;
    }

    public SynthBeacon withHar(HarLog value) {
        har = value;
        return this;
    }

    public SynthBeacon withScriptExitCode(int exitCode) {
        this.scriptExitCode = exitCode;
        return this;
    }

    /**
     * The method name says session status, but it writes the status field, whose name is also the
     * JSON property Jackson uses.
     */
    public SynthBeacon withSessionStatus(SynthSessionStatus status) {
        this.status = status;
        return this;
    }

    public SynthBeacon withSessionErrorCode(String code) {
        this.sessionErrorCode = code;
        return this;
    }

    public SynthBeacon withSessionErrorCodeDescription(String errorCodeDescription) {
        this.sessionErrorCodeDescription = errorCodeDescription;
        return this;
    }

    public SynthBeacon withSessionErrorDetail(String detail) {
        this.sessionErrorDetail = detail;
        return this;
    }

    public SynthBeacon withPerfStatus(SynthPerfStatus status) {
        this.perfStatus = status;
        return this;
    }

    public SynthBeacon withMeasurementStartTime(long measurementStartTime) {
        this.measurementStartTime = measurementStartTime;
        return this;
    }

    /**
     * Lists every field declared here; spec, correlation and har print through their own toString
     * methods.
     */
    @Override
    public String toString() {
        return "SynthBeacon{" +
                "measurementId=" + measurementId +
                "agentId=" + agentId +
                ", scriptExitCode=" + scriptExitCode +
                ", status=" + status +
                ", sessionErrorCode=" + sessionErrorCode +
                ", sessionErrorCodeDescription=" + sessionErrorCodeDescription  +
                ", sessionErrorDetail=" + sessionErrorDetail +
                ", spec=" + spec +
                ", correlation=" + correlation +
                ", har=" + har +
                ", perfStatus=" + perfStatus +
                ", measurementStartTime=" + measurementStartTime +
                '}';
    }
}
