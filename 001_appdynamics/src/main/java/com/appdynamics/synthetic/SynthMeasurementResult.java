/*
 * Bundles the outcome of one synthetic measurement into a JSON bean with fluent setters and plain
 * getters: the captured HAR log, its duration, the session status, and an error code with detail
 * text. Unknown JSON properties are ignored. The error code is read through SynthErrorCode's
 * factory, so an unrecognized code name arrives as null.
 */
package com.appdynamics.synthetic;

import com.appdynamics.synthetic.harformat.HarLog;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthMeasurementResult
{
	public static final String MEDIA_TYPE = "application/vnd.appd.synth.measurement.result";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

	public HarLog harLog;
	public SynthMeasurementDuration duration;
	public SynthSessionStatus sessionStatus;
	/**
	 * A null code can mean the field was absent or held a name SynthErrorCode does not know.
	 * NO_FAILURE is the explicit value for a normal run.
	 */
	public SynthErrorCode sessionErrorCode;
	public String sessionErrorDetail;

	public SynthMeasurementResult withHarLog(HarLog value) { harLog = value; return this; }

	public SynthMeasurementResult withSessionStatus(SynthSessionStatus value) { sessionStatus = value; return this; }

	public SynthMeasurementResult withSessionErrorCode(SynthErrorCode value) { sessionErrorCode = value; return this; }

	public SynthMeasurementResult withSessionErrorDetail(String value) { sessionErrorDetail = value; return this; }

	public SynthMeasurementResult withDuration(SynthMeasurementDuration value) { duration = value; return this; }

	public HarLog getHarLog()
	{
		return harLog;
	}

	public SynthMeasurementDuration getDuration()
	{
		return duration;
	}

	public SynthSessionStatus getSessionStatus() { return sessionStatus; }

	public SynthErrorCode getSessionErrorCode() { return sessionErrorCode; }

	public String getSessionErrorDetail() { return sessionErrorDetail; }

	/**
	 * harLog is appended last, after status, error and duration, and is rendered through its own
	 * toString.
	 */
	@Override
	public String toString()
	{
		return "SynthMeasurementResult{" +
				   "sessionStatus=" + sessionStatus +
				   ", sessionErrorCode=" + sessionErrorCode +
				   ", sessionErrorDetail='" + sessionErrorDetail + '\'' +
				   ", duration=" + duration +
				   ", harLog=" + harLog +
				   '}';
	}
}
