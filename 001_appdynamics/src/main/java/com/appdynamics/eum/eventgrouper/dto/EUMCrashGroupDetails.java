/*
 * Holds the text of a crash report for one crash group; Jackson reads and writes its single public
 * field and ignores unknown JSON properties, while withCrashReportText sets it and returns this
 * for chaining.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCrashGroupDetails {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.crash.group.details";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_LATEST_VERSION = MEDIA_TYPE_JSON + ";v=2.0";

	public String crashReportText;

	public EUMCrashGroupDetails withCrashReportText(String crashReportText) {
		this.crashReportText = crashReportText;
		return this;
	}

	@Override
	public String toString() {
		return "EUMCrashGroupDetails{" +
			"crashReportText=" + crashReportText +
			'}';
	}
}
