/*
 * Holds one IoT beacon as Jackson reads it from JSON: device, version and agent details, optional
 * arrays of custom, network request and error events, and a set of validation error strings. The
 * app key and request-origin fields are inherited from ABeacon and are written here through the
 * public setters or copied in bulk by populateBaseFrom. asKeyValueMap exposes only the raw beacon
 * string, never the parsed fields.
 */
package com.appdynamics.eumcloud.processor.collector.iot;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import com.appdynamics.eumcloud.data.dto.IoTCustomEvent;
import com.appdynamics.eumcloud.data.dto.IoTDeviceInfo;
import com.appdynamics.eumcloud.data.dto.IoTErrorEvent;
import com.appdynamics.eumcloud.data.dto.IoTNetworkRequestEvent;
import com.appdynamics.eumcloud.data.dto.IoTVersionInfo;
import com.appdynamics.eumcloud.data.dto.RecordType;
import com.appdynamics.eumcloud.processor.collector.ABeacon;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IoTBeacon extends ABeacon {
	/**
	 * Each of these four setters writes a field held in ABeacon; populateBaseFrom overwrites the
	 * same four.
	 */
	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setHeaderXForwarded(String headerXForwarded) {
		this.headerXForwarded = headerXForwarded;
	}

	public void setHeaderADXForwarded(String headerADXForwarded) {
		this.headerADXForwarded = headerADXForwarded;
	}

	public void setHeaderXRealIp(String headerXRealIp) {
		this.headerXRealIp = headerXRealIp;
	}


	/*
										CORE
	 */

	// Application Key
	// Read into ABeacon.appKey, whose JSON name this is.
	public static final String APP_KEY = "appKey";

	// Information about the device
	public static final String DEVICE_INFO = "deviceInfo";
	@JsonProperty(DEVICE_INFO)
	public IoTDeviceInfo deviceInfo;

	// Information about app
	public static final String VERSION_INFO = "versionInfo";
	@JsonProperty(VERSION_INFO)
	public IoTVersionInfo versionInfo;

	// AppDynamics Iot agent version
	public static final String AGENT_VERSION = "agentVersion";
	@JsonProperty(AGENT_VERSION)
	public String agentVersion;

	/*
										EVENTS
	 */

	public static final String CUSTOM_EVENTS = "customEvents";
	/**
	 * Event arrays stay null when their key is absent from the JSON, so readers must check for
	 * null as well as for zero length.
	 */
	@JsonProperty(CUSTOM_EVENTS)
	public IoTCustomEvent customEvents[];

	public static final String NETWORK_REQUEST_EVENTS = "networkRequestEvents";
	@JsonProperty(NETWORK_REQUEST_EVENTS)
	public IoTNetworkRequestEvent networkRequestEvents[];

	 public static final String ERROR_EVENTS = "errorEvents";
	 @JsonProperty(ERROR_EVENTS)
	 public IoTErrorEvent errorEvents[];


	/*
	                        ERROR HANDLING
	 */

	public static final String VALIDATION_ERRORS = "validationErrors";
	/**
	 * Starts as an empty set so messages can be added directly; a duplicate message collapses into
	 * the existing entry.
	 */
	@JsonProperty(VALIDATION_ERRORS)
	public Set<String> validationErrors = new HashSet<String>();

	public IoTBeacon() {
		// No-argument constructor, as Jackson field binding requires; the record type is fixed to
		// IOT and the other base arguments are null or zero.
		super(RecordType.IOT, null, null, null, null, null, 0, null);
	}
	@Override
	public Map<String, String> asKeyValueMap() {
		// The result is an immutable one-entry map whose value is null if no raw string was
		// stored.
		return Collections.singletonMap("rawBeaconString", this.rawBeaconString);
	}

	@Override
	public String toString() {
		// Reflection lists the non-static, non-transient fields, inherited ones included, so the
		// output grows with the event arrays.
		return ReflectionToStringBuilder.toString(this);
	}

	/**
	 * Copies only the app key and the request-origin fields; device, version and event data stay
	 * as they are.
	 */
	public void populateBaseFrom(ABeacon other) {
		// Plain assignments: null values in other replace whatever this beacon already held.
		this.appKey = other.appKey;
		this.forwardCount = other.getForwardCount();
		this.headerADXForwarded = other.getHeaderADXForwarded();
		this.headerXForwarded = other.getHeaderXForwarded();
		this.headerXRealIp = other.getHeaderXRealIp();
		this.remoteAddress = other.getRemoteAddress();
	}
}
