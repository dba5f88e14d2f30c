/*
 * Holds one event snapshot as a JSON body with public fields and no methods. It reuses the
 * StackTrace and Breadcrumb types nested in EUMMobileCrashDetails, so changing those types changes
 * this format as well.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMEventSnapshot {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.event.snapshot";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_LATEST_VERSION = MEDIA_TYPE_JSON + ";v=2.0";

	public String eventSnapshotFormatted;
	public String eventSnapshotFormattedWithEverything;
	public String eventId;
	public Long clientTime;
	public String eventGroupId;

	public Boolean symbolicatedDeobfuscated;
	public String appName;
	public String appVersion;
	public String geoRegion;

	public String description;
	public String exceptionName;
	public String file;
	public String symbol;
	public Integer lineNumber;

	public EUMMobileCrashDetails.StackTrace[] stackTraces;

	public EUMMobileCrashDetails.Breadcrumb[] breadcrumbs;

	/**
	 * User data is split into one map per value type. Date values are held as Long, like
	 * userDataLong, and each null map is omitted from the JSON.
	 */
	public Map<String, String> userDataString;
	public Map<String, Long> userDataLong;
	public Map<String, Long> userDataDate;
	public Map<String, Double> userDataDouble;
	public Map<String, Boolean> userDataBoolean;
}
