/*
 * Holds the outcome of one synthetic API session: measurement id and spec, session and performance
 * status, script exit code or exception, error code and detail, start and end times, duration,
 * billing duration, summed response size and the per-call snapshot records. It extends ARecord and
 * ignores unknown JSON properties on read. The string constants hold key names for these values,
 * and the class itself does not refer to them. getSessionType derives the session kind from the
 * spec alone.
 */
package com.appdynamics.eumcloud.data.dto;

import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthPerfStatus;
import com.appdynamics.synthetic.SynthScriptException;
import com.appdynamics.synthetic.SynthSessionStatus;
import com.appdynamics.synthetic.SynthSessionType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAPISessionRecord extends ARecord {
    public static final String SYNTH_MEASUREMENT_ID = "synthMeasurementId";
    public static final String SYNTH_SCHEDULE_ID = "synthScheduleId";
    public static final String STATUS = "status";
    public static final String PERF_STATUS = "perfStatus";
    public static final String SESSION_ERROR_CODE = "sessionErrorCode";
    public static final String SESSION_ERROR = "sessionError";
    public static final String SESSION_ERROR_DETAIL = "sessionerrordetail";
    public static final String BILLING_SEC = "billingSec";
    public static final String APP_KEY = "appkey";
    public static final String START_TIME_MS = "startTimeMS";
    public static final String END_TIME_MS = "endTimeMS";
    public static final String DURATION = "duration";
    public static final String RESPONSE_SIZE = "responseSize";
    public static final String API_RECORDS = "apiRecords";
    public static final String JOB_NAME = "jobName";

    /**
     * Starts false; this class does not override isValid, so nothing here reads the flag.
     */
    public boolean dropBeacon = false;

    public String synthMeasurementId;
    public SynthMeasurementSpec measurementSpec;
    public SynthSessionStatus status;
    public SynthPerfStatus perfStatus;
    /**
     * -1 until an exit code is assigned.
     */
    public int scriptExitCode = -1;
    public SynthScriptException scriptException;
    public String sessionErrorCode;
    public String sessionErrorCodeDescription;
    public String sessionErrorDetail;
    public long startTimeMs;
    public long endTimeMs;
    public long duration;
    public long billingDuration;
    public long aggregatedResponseSize;
    public List<SynthAPISnapshotRecord> synthAPISnapshotRecords;
    /**
     * Starts at 0 and is not derived from synthAPISnapshotRecords by any code here, so whoever
     * fills the list must set it too.
     */
    public long apiCount = 0;

    /**
     * No spec gives UNKNOWN, a spec whose script is null gives URL, and any script gives
     * WEB_DRIVER.
     */
    public SynthSessionType getSessionType() {
        if (measurementSpec == null) {
            return SynthSessionType.UNKNOWN;
        }
        return measurementSpec.script == null ? SynthSessionType.URL : SynthSessionType.WEB_DRIVER;
    }

    public void setMeasurementSpec(SynthMeasurementSpec spec) {
        this.measurementSpec = spec;
    }
}
