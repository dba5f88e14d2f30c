/*
 * Enumerates the outcomes a synthetic measurement can report, each paired with a short
 * human-readable description. Comments group them into client, agent, script, HAR, upload,
 * credential and measurement-parsing failures, with NO_FAILURE for a normal run. A static map
 * built once from the constants lets Jackson turn a JSON string into a constant through forValue,
 * which returns null instead of throwing when the name is unknown. Several constants share one
 * description; for example, TIMEOUT and both TIMEOUT_*_CONTENT_ERRORS variants all read "Timed
 * out". So the constant, not the text, is what tells them apart.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum SynthErrorCode
{
	/**
	 * NO_FAILURE is a valid code for a normal result, so a non-null code alone does not mean the
	 * measurement failed.
	 */
	NO_FAILURE("Normal"),
	NAME_NOT_RESOLVED("DNS resolution failed"),
	RESOURCE_ERROR("Failed to load some resources"),
	CONNECTION_ABORTED("Connection to server aborted"),
	CONNECTION_ERROR("Connection to server refused or timed out"),
	CONNECTION_RESET("Connection reset by server"),
	GENERAL_ERROR("Connection failed"),
	INVALID_SSL_CERT("Invalid SSL/TLS certificate"),
	NAVIGATION_ERROR("Connection failed"),

	// client errors
	UNREACHABLE_MEASUREMENT_URL("URL is not reachable on the public Internet"),
	THROTTLED("Testing location is overloaded"),
	ONBOARDING("Skipped while new capacity is being added"),
	THROTTLED_PRIVATE_LOCATION("Testing location is overloaded. Please consider increasing the number of agents in this location"),
	TARDY("Skipped; still waiting for a previous job execution"),
	TARDY_ONBOARDING("Skipped while new capacity is being added"),
	TARDY_PRIVATE_LOCATION("Skipped; still waiting for a previous job execution. Please consider increasing the number of agents in this location"),
	UNSUPPORTED_URL_TYPE("URL type unsupported"),

	// agent errors
	INTERNAL_ERROR("Unknown internal Error"),
	FETCH_HAR_ERROR("Failed to download measurement data"),
	FETCH_OUTPUT_ERROR("Failed to download script output"),
	SAVE_OUTPUT_ERROR("Failed to store test script output"),
	TEST_RUNNER_ERROR("Encountered error while attempting to execute the script"),
	MEASUREMENTS_SERVER_UNREACHABLE("Measurements server is unreachable"),
	MEASUREMENTS_SERVER_ERROR("Measurements server error"),
	QUEUE_ERROR("Synthetic queue error"),
	FAILED_TO_START_SANDBOX("Failed to create a new sandbox to run test script"),
	EMPTY_HAR("Failed to collect measurement data"),

	// script errors
	UNKNOWN_RESULT_CODE("Unrecognized measurement result code"),
	SCRIPT_BROKEN("Test script crashed"),
	UNKNOWN_EXIT_CODE("Test script exited with an unknown exit code"),
	SCRIPT_ASSERTION("Test script assertion failed"),
	TIMEOUT_WAITING_ON_DOM("Timed out waiting for specified DOM element"),
	TIMEOUT_NO_CONTENT_ERRORS("Timed out"),
	TIMEOUT_CONTENT_ERRORS("Timed out"),
	TIMEOUT("Timed out"),
	TIMED_OUT_IN_QUEUE("Timed out in test queue"),
	AGENT_FAILED_TO_POST_RESULT("Test agent failed to post result"),

	// HAR errors
	HTTP_CLIENT_ERROR("4xx - Client Error"),
	HTTP_SERVER_ERROR("5xx - Server Error"),
	INVALID_HAR("Measurement data contains invalid properties"),
	REDIRECT_LOOP("Failed due to a redirect loop"),

	// upload errors
	STORE_EXCEPTION("Failed to query or update the measurement store"),

	// credential placeholder errors
	UNKNOWN_CREDENTIALS("Credential(s) not found"),

	// special client-side errors
	MEASUREMENT_VALIDATION_ERROR("Failed measurement validation on job submission"),
	UNAVAILABLE_LOCATION("Test location is currently unavailable"),
	UNAVAILABLE_BROWSER("Browser is unavailable at the selected location"),
	INVALID_MEASUREMENT_URL("Test URL is invalid"),
	SCRIPT_LINTING_ERROR("Test script has compilation errors"),
	LICENSE_EXCEEDED_ERROR("Not enough license units to request a synthetic measurement"),
	UNSUPPORTED_BROWSER("Unsupported browser"),
	UNSUPPORTED_LOCATION("Unsupported location"),

	// measurement exceptions errors
	BEACON_JSON_PARSE_ERROR("Failed to decode measurement"),
	BEACON_GENERIC_PARSE_ERROR("Failed to parse measurement"),
	BEACON_PARSE_RUNTIME_ERROR("Failed to parse measurement (RTE)"),
	HAR_INVALID_PAGE_URL("Page URL missing"),
	HAR_INVALID_PAGE_TITLE("Failed to parse the title from measurement file"),
	EMPTY_PAGE_URL("Found empty page URL"),
	BAD_HAR_ENTRY("Failed to detect base page entry"),
	HAR_UNRECOGNIZED_BROWSER("Unrecognized browser"),
	MALFORMED_RT_SNAPSHOT_DATA("Failed to parse resource timing information"),
	BASE_PAGE_EXCLUDED("Excluding page rules should not exclude the base page"),
	PAGE_NAME_EXCEPTION("Encountered exception when generating page name"),
	INVALID_PUBLISH_STATE("Invalid measurement status state when publishing results"),
	;

	/**
	 * Text shown for the code. It is not unique, so it cannot be used to look a constant back up.
	 */
	public final String description;

	/**
	 * Filled once in the static block below from values(), keyed by name(), so it holds exactly
	 * one entry per constant. Nothing after that block writes to it.
	 */
	private static Map<String, SynthErrorCode> namesMap = new HashMap<>();

	static
	{
		for (SynthErrorCode e : values())
		{
			namesMap.put(e.name(), e);
		}
	}

	/**
	 * Jackson uses this as the factory when reading the enum from JSON. Lookup is exact and
	 * case-sensitive: "TIMEOUT" gives TIMEOUT, while "timeout", an unknown name or null gives null
	 * rather than an exception. A field of this type can therefore be null after reading.
	 */
	@JsonCreator
	public static SynthErrorCode forValue(final String value)
	{
		final SynthErrorCode ret = namesMap.get(value);
		return ret != null ? ret : null;
	}

	/**
	 * Each constant stores its description here. The constants are all created before the map's
	 * initializer and static block run, so values() is complete when the map is filled.
	 */
	SynthErrorCode(String desc)
	{
		description = desc;
	}
}
