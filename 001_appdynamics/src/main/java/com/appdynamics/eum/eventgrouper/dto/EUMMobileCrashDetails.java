/*
 * Describes one mobile crash for JSON exchange: report text, app and device data, per-type
 * user-data maps, and nested arrays of StackTrace, StackFrame and Breadcrumb objects. Each
 * with-setter assigns one field and returns the same instance, so a whole crash can be built by
 * chained calls, down to each nested stack trace and frame. Setters store arrays and maps by
 * reference without copying or checking them. Jackson ignores unknown properties when reading and
 * leaves null fields out when writing, and the media-type constants name the vendor type at
 * versions 2.0 through the latest.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMMobileCrashDetails {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.mobile.crash.details";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_V2 = MEDIA_TYPE_JSON + ";v=2.0";
	public static final String MEDIA_TYPE_JSON_V2_1 = MEDIA_TYPE_JSON + ";v=2.1";
	public static final String MEDIA_TYPE_JSON_V2_2 = MEDIA_TYPE_JSON + ";v=2.2";
	public static final String MEDIA_TYPE_JSON_V2_3 = MEDIA_TYPE_JSON + ";v=2.3";
	public static final String MEDIA_TYPE_JSON_V2_4 = MEDIA_TYPE_JSON + ";v=2.4";
	public static final String MEDIA_TYPE_JSON_V2_5 = MEDIA_TYPE_JSON + ";v=2.5";
	/**
	 * Resolves to application/vnd.appd.eum.mobile.crash.details+json;v=2.6, one step past the V2_5
	 * constant.
	 */
	public static final String MEDIA_TYPE_JSON_LATEST_VERSION = MEDIA_TYPE_JSON + ";v=2.6";

	/**
	 * Deprecated, so the compiler warns on any use of it.
	 */
	@Deprecated
	public static final String MEDIA_TYPE_JSON_V3 = MEDIA_TYPE_JSON + ";v=3.0";

	public String crashReportText;
	public String crashReportTextWithEverything;
	public String crashId;
	public String appName;
	public String appVersion;
	public Long clientTime;
	public Boolean symbolicatedDeobfuscated;
	public String crashGroupId;
	public String geoRegion;
	public Breadcrumb[] breadcrumbs;

	public String description;
	public String exceptionName;
	public String file;
	public String symbol;
	public Integer lineNumber;

	public StackTrace[] stackTraces;

	public Map<String, String> userDataString;
	public Map<String, Long> userDataLong;
	/**
	 * Dates are kept as Long values in a map of their own, separate from userDataLong, so the two
	 * kinds stay distinguishable in the JSON.
	 */
	public Map<String, Long> userDataDate;
	public Map<String, Double> userDataDouble;
	public Map<String, Boolean> userDataBoolean;

	/**
	 * Boxed so that memory figures which were not reported stay null and are omitted, rather than
	 * written as 0.
	 */
	public Long usedAppMemory;
	public Long totalDeviceMemory;
	public String crashType;
	/**
	 * platform and missingBuildId have no with-setter here and are set by direct field assignment.
	 */
	public String platform;
	public String missingBuildId;
	public String agentVersion;

	/**
	 * crashReportText and crashReportTextWithEverything are separate fields with separate setters;
	 * setting one leaves the other unchanged.
	 */
	public EUMMobileCrashDetails withCrashReportText(String crashReportText) {
		this.crashReportText = crashReportText;
		return this;
	}

	public EUMMobileCrashDetails withCrashReportTextWithEverything(String crashReportTextWithEverything) {
		this.crashReportTextWithEverything = crashReportTextWithEverything;
		return this;

	}

	public EUMMobileCrashDetails withDescription(String description) {
		this.description = description;
		return this;
	}

	public EUMMobileCrashDetails withExceptionName(String exceptionName) {
		this.exceptionName = exceptionName;
		return this;
	}

	public EUMMobileCrashDetails withSymbol(String symbol) {
		this.symbol = symbol;
		return this;
	}

	public EUMMobileCrashDetails withAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public EUMMobileCrashDetails withAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
		return this;
	}

	public EUMMobileCrashDetails withLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
		return this;
	}

	public EUMMobileCrashDetails withAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public EUMMobileCrashDetails withFile(String file) {
		this.file = file;
		return this;
	}

	/**
	 * Stores the caller's array itself, so later edits to its slots or elements show in this
	 * object.
	 */
	public EUMMobileCrashDetails withStackTraces(StackTrace[] stackTraces) {
		this.stackTraces = stackTraces;
		return this;
	}

	public EUMMobileCrashDetails withBreadcrumbs(Breadcrumb[] breadcrumbs) {
		this.breadcrumbs = breadcrumbs;
		return this;
	}

	public EUMMobileCrashDetails withCrashId(String crashId) {
		this.crashId = crashId;
		return this;
	}

	public EUMMobileCrashDetails withClientTime(Long clientTime) {
		this.clientTime = clientTime;
		return this;
	}

	public EUMMobileCrashDetails withSymbolicatedDeobfuscated(Boolean symbolicatedDeobfuscated) {
		this.symbolicatedDeobfuscated = symbolicatedDeobfuscated;
		return this;
	}

	public EUMMobileCrashDetails withCrashGroupId(String crashGroupId) {
		this.crashGroupId = crashGroupId;
		return this;
	}

	public EUMMobileCrashDetails withGeoRegion(String geoRegion) {
		this.geoRegion = geoRegion;
		return this;
	}

	public EUMMobileCrashDetails withUserDataBoolean(Map<String, Boolean> userDataBoolean) {
		this.userDataBoolean = userDataBoolean;
		return this;
	}

	public EUMMobileCrashDetails withUserDataString(Map<String, String> userDataString) {
		this.userDataString = userDataString;
		return this;
	}

	public EUMMobileCrashDetails withUserDataLong(Map<String, Long> userDataLong) {
		this.userDataLong = userDataLong;
		return this;
	}

	public EUMMobileCrashDetails withUserDataDate(Map<String, Long> userDataDate) {
		this.userDataDate = userDataDate;
		return this;
	}

	public EUMMobileCrashDetails withUserDataDouble(Map<String, Double> userDataDouble) {
		this.userDataDouble = userDataDouble;
		return this;
	}

	public EUMMobileCrashDetails withUsedAppMemory(Long usedAppMemory) {
		this.usedAppMemory = usedAppMemory;
		return this;
	}

	public EUMMobileCrashDetails withTotalDeviceMemory(Long totalDeviceMemory) {
		this.totalDeviceMemory = totalDeviceMemory;
		return this;
	}

	public EUMMobileCrashDetails withCrashType(String crashType) {
		this.crashType = crashType;
		return this;
	}

	/**
	 * One named stack trace, held as an ordered array of frames and built by chaining withName,
	 * withIsImportant and withStackFrames.
	 */
	public static class StackTrace {
		public String name;
		/**
		 * Primitive, so it is false unless set and is always written to JSON, never omitted as
		 * null.
		 */
		public boolean isImportant;
		public StackFrame[] stackFrames;

		public StackTrace withName(String stackTraceName) {
			this.name = stackTraceName;
			return this;
		}

		public StackTrace withIsImportant(boolean isImportant) {
			this.isImportant = isImportant;
			return this;
		}

		public StackTrace withStackFrames(StackFrame[] stackFrames) {
			this.stackFrames = stackFrames;
			return this;
		}
	}

	/**
	 * One frame of a stack trace. lineNumber is boxed, so a frame without a line stays null, while
	 * isImportant defaults to false.
	 */
	public static class StackFrame {

		public String symbolName;
		public String stackPointer;
		public String packageName;
		public String fileName;
		public Integer lineNumber;
		public boolean isImportant;

		public StackFrame withSymbolName(String symbolName) {
			this.symbolName = symbolName;
			return this;
		}

		public StackFrame withStackPointer(String stackPointer) {
			this.stackPointer = stackPointer;
			return this;
		}

		public StackFrame withPackageName(String packageName) {
			this.packageName = packageName;
			return this;
		}

		public StackFrame withFileName(String fileName) {
			this.fileName = fileName;
			return this;
		}

		public StackFrame withLineNumber(Integer lineNumber) {
			this.lineNumber = lineNumber;
			return this;
		}

		public StackFrame withImportant(boolean important) {
			this.isImportant = important;
			return this;
		}
	}

	/**
	 * One timestamped text entry. The timestamp is a boxed Long, so an entry without a time keeps
	 * null rather than 0.
	 */
	public static class Breadcrumb{

		public Long timestamp;
		public String text;

		public Breadcrumb withTimestamp(Long timestamp) {
			this.timestamp = timestamp;
			return this;
		}


		public Breadcrumb withText(String text) {
			this.text = text;
			return this;
		}

	}

	/**
	 * Prints only appName, appVersion, crashId and description, so the report text, stack traces
	 * and user data never appear in output built from it.
	 */
	@Override
	public String toString() {
		return "EUMMobileCrashDetails{" +
			"appName='" + appName + '\'' +
			", appVersion='" + appVersion + '\'' +
			", crashId='" + crashId + '\'' +
			", description='" + description + '}';
	}
}
