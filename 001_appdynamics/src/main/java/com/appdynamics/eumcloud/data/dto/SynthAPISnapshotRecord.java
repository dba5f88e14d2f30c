/*
 * Holds the timing and result of one request made during a synthetic API session: measurement and
 * schedule ids, cguid, URL and method, status code and text, response size, overall duration,
 * start and end times, and a breakdown into wait, DNS, TCP, TLS, request, first-byte and download
 * times. The string constants name keys for these values, though some fields carry other names,
 * such as size for the responseSize key and startTime for startTimeMS. It adds no behaviour to
 * ARecord.
 */
package com.appdynamics.eumcloud.data.dto;

public class SynthAPISnapshotRecord extends ARecord {
    public static final String SYNTH_MEASUREMENT_ID = "synthMeasurementId";
    public static final String SYNTH_SCHEDULE_ID = "synthScheduleId";
    public static final String APP_KEY = "appkey";
    public static final String START_TIME_MS = "startTimeMS";
    public static final String END_TIME_MS = "endTimeMS";
    public static final String DURATION = "duration";
    public static final String WAIT_TIME = "waitTime";
    public static final String DNS_TIME = "dnsTime";
    public static final String TCP_TIME = "tcpTime";
    public static final String TLS_TIME = "tlsTime";
    public static final String REQUEST_TIME = "requestTime";
    public static final String FIRST_BYTE_TIME = "firstByteTime";
    public static final String DOWNLOAD_TIME = "downloadTime";
    public static final String TOTAL_TIME = "totalTime";
    public static final String RESPONSE_SIZE = "responseSize";
    public static final String CGUID = "cguid";
    public static final String URL = "url";
    public static final String METHOD = "method";
    public static final String STATUS_CODE = "statusCode";
    public static final String STATUS_TEXT = "statusText";

    public String synthMeasurementId;
    public String scheduleId;
    public String cguid;
    public String url;
    public String method;

    public long duration;
    public long size;
    public long waitTime;
    public long dnsTime;
    public long tcpTime;
    public long tlsTime;
    public long requestTime;
    public long firstByteTime;
    public long downloadTime;
    public long totalTime;
    public long startTime;
    public long endTime;
    public long statusCode;
    public String statusText;
}
