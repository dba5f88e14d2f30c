/*
 * Wraps a set of crash groups with a total count for JSON exchange, built through two chained
 * setters that store their arguments as given.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.validation.constraints.Min;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMCrashGroups {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.crash.groups";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_2_0 = MEDIA_TYPE_JSON + ";v=2.0";
	public static final String MEDIA_TYPE_JSON_VERSION_2_1 = MEDIA_TYPE_JSON + ";v=2.1";
	public static final String MEDIA_TYPE_JSON_VERSION_2_2 = MEDIA_TYPE_JSON + ";v=2.2";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.3";

	@Min(value = 0)
	public int totalCount;

	public List<EUMCrashGroup> crashGroups;

	public EUMCrashGroups withTotalCount(int totalCount) {
		this.totalCount = totalCount;
		return this;
	}

	public EUMCrashGroups withCrashGroups(List<EUMCrashGroup> crashGroups) {
		this.crashGroups = crashGroups;
		return this;
	}

	@Override
	public String toString() {
		return "EUMCrashGroups{" +
			"totalCount=" + totalCount +
			", crashGroups=" + crashGroups +
			'}';
	}
}
