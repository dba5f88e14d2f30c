/*
 * Collects the string literals of the mobile beacon format: short JSON keys, request and command
 * keys, event type names, UI and system event names, severity levels, and keys for device
 * specification and resource consumption data. Several keys repeat literals written in
 * MobileBeacon's @JsonProperty annotations, such as "ky", "an", "osn", "dm", "dmo", "bid", "cap",
 * "dsm" and "drcm", so a change on one side alone leaves the two out of step.
 */
package com.appdynamics.eumcloud.processor.collector.mobile;

/**
 * Holds only static constants; final stops subclassing.
 */
public final class MobileBeaconConstants {

	/**
	 * Unlike the short codes below, some keys are whole words, such as "version", "command" and
	 * "infopVersion".
	 */
	public static final String VERSION = "version";

	// region Core

	public static final String APP_KEY = "ky";
	public static final String APP_NAME = "an";

	public static final String OSNAME = "osn";

	public static final String DEVICE_MODEL = "dmo";
	public static final String MANUFACTURER = "dm";
	public static final String MOBILE_AGENT_TOKEN = "mat";
	public static final String MOBILE_AGENT_ID = "id";
	public static final String MOBILE_COMMAND = "command";
	public static final String MOBILE_DISABLE_AGENT = "disable-agent";
	public static final String MOBILE_AGENT_ID_HEADER = "di";
	public static final String MOBILE_APP_BUILD_ID = "bid";
	public static final String INFO_POINT_VERSION = "infopVersion";
	public static final String MOBILE_AGENT_REQUEST_CONFIG = "adrum_request_config";
	public static final String MOBILE_CAPABILITIES_KEY = "cap";
	/**
	 * These single letters are independent of MobileAgentToken's private mode letters, even though
	 * "f" appears in both.
	 */
	public static final String MOBILE_CAPABILITIES_SESSIONS = "s";
	public static final String MOBILE_CAPABILITIES_FEATURES = "f";

	// endregion

	// region Event Type

	public static final String TYPE_NETWORK_REQUEST = "network-request";
	/**
	 * Event type names are lower case, with hyphens between words, e.g. "network-request" and
	 * "crash-report".
	 */
	public static final String TYPE_LOG_EVENT = "log-event";
	public static final String TYPE_CRASH_REPORT = "crash-report";
	public static final String TYPE_METHOD_CALL = "method-call";
	public static final String TYPE_INFO_POINT_INSERTION = "ip-insert";
	public static final String TYPE_CUSTOM_TIMER_EVENT = "timer-event";
	public static final String TYPE_CUSTOM_METRIC_EVENT = "custom-metric-event";
	public static final String TYPE_UI_EVENT = "ui";
	public static final String TYPE_BREADCRUMB = "breadcrumb";
	public static final String TYPE_SYSTEM_EVENT = "system-event";
	public static final String TYPE_SCREENSHOT = "screenshot";
	public static final String TYPE_TOUCH_POINTS = "touch-points";
	public static final String TYPE_MOBILE_ANR = "anr";
	public static final String TYPE_MOBILE_ERROR = "error";
	public static final String TYPE_DEVICE_METRICS = "device-metrics";

	@Deprecated
	public static final String TYPE_APP_LIFECYCLE = "app-lifecycle";

	@Deprecated
	public static final String TYPE_CUSTOM_TIMER = "timer";

	@Deprecated
	public static final String TYPE_CUSTOM_METRIC = "custom-metric";

	@Deprecated
	public static final String TYPE_DYNAMIC_INFO_POINT = "dynamic-method-call";

	// endregion

	// region UI Constants

	public static final String UI_APP_START = "App Start";
	/**
	 * UI event names are title-case phrases with spaces, so any comparison against them must keep
	 * that exact spelling and case.
	 */
	public static final String UI_APP_STOP = "App Stop";
	public static final String UI_ACTIVITY_CHANGE = "Activity Change";
	public static final String UI_ROOT_VIEW_CHANGE = "Root View Change";
	public static final String UI_BUTTON_PRESSED = "Button Pressed";
	public static final String UI_TABLE_CELL_SELECTED = "Table Cell Selected";
	public static final String UI_TEXT_FIELD_FOCUSED = "Text Field Focused";
	public static final String UI_TEXT_FIELD_UNFOCUSED = "Text Field Unfocused";
	public static final String UI_TEXT_VIEW_SELECTED = "Text View Selected";
	public static final String UI_TEXT_VIEW_FOCUSED = "Text View Focused";
	public static final String UI_TEXT_VIEW_UNFOCUSED = "Text View Unfocused";
	public static final String UI_SESSION_FRAME_START = "Session Frame Start";
	public static final String UI_SESSION_FRAME_UPDATE = "Session Frame Update";
	public static final String UI_SESSION_FRAME_END = "Session Frame End";
	public static final String UI_FRAGMENT_START = "Fragment Start";
	public static final String UI_FRAGMENT_END = "Fragment End";
	public static final String UI_VIEW_CONTROLLER_START = "View Controller Start";
	public static final String UI_VIEW_CONTROLLER_END = "View Controller End";

	/**
	 * Deprecated; the text field also has Focused and Unfocused names above.
	 */
	@Deprecated
	public static final String UI_TEXT_FIELD_SELECTED = "Text Field Selected";

	// endregion

	// region System Level Constants

	public static final String SE_CONNECTION_TRANSITION = "Connection Transition";
	/**
	 * System event names follow the same title-case style as the UI names.
	 */
	public static final String SE_AGENT_INIT = "Agent Init";

	// endregion

	// region Event Severities

	public static final String SEVERITY_INFO = "info";
	/**
	 * Severities are lower-case words; MobileBeacon holds a severity as a plain string under
	 * "sev".
	 */
	public static final String SEVERITY_WARNING = "warning";
	public static final String SEVERITY_CRITICAL = "critical";

	// endregion
	
	// region Device specification

	public static final String DEVICE_SPECIFICATION_MEMORY_MB = "dsm";
	/**
	 * These keys, with "dsm" above, repeat MobileBeacon's keys for deviceMemoryMB, deviceStorageMB
	 * and deviceBatteryMAH.
	 */
	public static final String DEVICE_SPECIFICATION_STORAGE_MB = "dss";
	public static final String DEVICE_SPECIFICATION_BATTERY_MAH = "dsb";
	
	// endregion
	
	// region Device resource consumption metrics

	public static final String DEVICE_RESOURCE_CONSUMPTION_METRICS = "drcm";
	/**
	 * This key and the four after it appear on no MobileBeacon field; the "drcm" key above them
	 * names its deviceResourceConsumptionMetrics field.
	 */
	public static final String DEVICE_RESOURCE_CONSUMPTION_MEMORY = "dcm";
	public static final String DEVICE_RESOURCE_CONSUMPTION_STORAGE = "dcs";
	public static final String DEVICE_RESOURCE_CONSUMPTION_BATTERY = "dcb";
	public static final String DEVICE_RESOURCE_CONSUMPTION_IS_CHARGING = "dic";
	public static final String DEVICE_RESOURCE_CONSUMPTION_IS_LOW_POWER = "dil";
	
	// endregion
}
