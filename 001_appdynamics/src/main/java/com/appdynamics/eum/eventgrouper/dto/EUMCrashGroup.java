/*
 * Carries one crash group as a JSON body. Jackson fills or writes its public fields directly,
 * skipping unknown properties when reading and null fields when writing. The chained with-setters
 * each assign one field and return the same instance, so a whole group can be built in one
 * expression; none of them copies or checks its argument. The media-type constants name the vendor
 * JSON type at several versions for content negotiation.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMCrashGroup {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.crash.group";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	/**
	 * Each versioned type joins the base type, the +json suffix and a v parameter, so the latest
	 * one resolves to application/vnd.appd.eum.crash.group+json;v=2.3.
	 */
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.3";
	public static final String MEDIA_TYPE_JSON_VERSION_2_2 = MEDIA_TYPE_JSON + ";v=2.2";
	public static final String MEDIA_TYPE_JSON_VERSION_2_1 = MEDIA_TYPE_JSON + ";v=2.1";
	public static final String MEDIA_TYPE_JSON_VERSION_2_0 = MEDIA_TYPE_JSON + ";v=2.0";

	public String mobileAppName;
	public String mobileAppPlatform;
	public String mobileAppVersion;
	public String crashGroupLocation;
	/**
	 * Boxed so an unset timestamp stays null and is left out of the JSON rather than written as 0.
	 */
	public Long firstSeenTimestamp;
	public Long lastSeenTimestamp;
	public List<String> crashGroupIds;
	public String status;
	public String name;
	public String exceptionName;
	public String symbolName;
	public String fileName;
	public Integer lineNumber;
	public String sha512Hash;
	public String runtime;

	public EUMCrashGroup withMobileAppName(String mobileAppName) {
		this.mobileAppName = mobileAppName;
		return this;
	}

	public EUMCrashGroup withSHA512Hash(String sha512Hash) {
		this.sha512Hash = sha512Hash;
		return this;
	}

	public EUMCrashGroup withMobileAppPlatform(String mobileAppPlatform) {
		this.mobileAppPlatform = mobileAppPlatform;
		return this;
	}

	public EUMCrashGroup withMobileAppVersion(String mobileAppVersion) {
		this.mobileAppVersion = mobileAppVersion;
		return this;
	}

	public EUMCrashGroup withCrashGroupLocation(String crashGroupLocation) {
		this.crashGroupLocation = crashGroupLocation;
		return this;
	}

	public EUMCrashGroup withFirstSeenTimestamp(Long firstSeenTimestamp) {
		this.firstSeenTimestamp = firstSeenTimestamp;
		return this;
	}

	public EUMCrashGroup withLastSeenTimestamp(Long lastSeenTimestamp) {
		this.lastSeenTimestamp = lastSeenTimestamp;
		return this;
	}

	public EUMCrashGroup withStatus(String status) {
		this.status = status;
		return this;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show in this
	 * object.
	 */
	public EUMCrashGroup withCrashGroupIds(List<String> crashGroupIds) {
		this.crashGroupIds = crashGroupIds;
		return this;
	}

	public EUMCrashGroup withName(String name) {
		this.name = name;
		return this;
	}

	public EUMCrashGroup withExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
		return this;
	}

	public EUMCrashGroup withSymbolName(String symbolName) {
		this.symbolName = symbolName;
		return this;
	}

	public EUMCrashGroup withFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public EUMCrashGroup withLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
		return this;
	}

	public EUMCrashGroup withRuntime(String runtime) {
		this.runtime = runtime;
		return this;
	}

	/**
	 * Prints fields in a fixed order and wraps the strings, the numeric timestamps and the line
	 * number alike in single quotes. Unset fields print as null, and sha512Hash is not printed.
	 */
	@Override
	public String toString() {
		return "EUMCrashGroup{" +
			"mobileAppName='" + mobileAppName + '\'' +
			", crashGroupIds=" + crashGroupIds +
			", mobileAppPlatform='" + mobileAppPlatform + '\'' +
			", mobileAppVersion='" + mobileAppVersion + '\'' +
			", runtime='" + runtime + '\'' +
			", crashGroupLocation='" + crashGroupLocation + '\'' +
			", firstSeenTimestamp='" + firstSeenTimestamp + '\'' +
			", lastSeenTimestamp='" + lastSeenTimestamp + '\'' +
			", status='" + status + '\'' +
			", name='" + name + '\'' +
			", exceptionName='" + exceptionName + '\'' +
			", symbolName='" + symbolName + '\'' +
			", fileName='" + fileName + '\'' +
			", lineNumber='" + lineNumber + '\'' +
			'}';
	}
}
