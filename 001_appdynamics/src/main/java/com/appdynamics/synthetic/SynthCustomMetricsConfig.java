/*
 * Holds a custom metrics collector script, given inline or as a URL, as a JSON bean. It omits null
 * fields on output, ignores unknown properties on input, and compares by value over both fields.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SynthCustomMetricsConfig
{
	/**
	 * Nothing here requires one of the two fields to be set or forbids setting both. With both
	 * null the serialized object is empty.
	 */
	public String collectorScript;
	public String collectorScriptUrl;

	public SynthCustomMetricsConfig withCollectorScript(final String collectorScript) {
		this.collectorScript = collectorScript;
		return this;
	}

	public SynthCustomMetricsConfig withCollectorScriptUrl(final String collectorScriptUrl) {
		this.collectorScriptUrl = collectorScriptUrl;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SynthCustomMetricsConfig that = (SynthCustomMetricsConfig) o;
		// java.util.Objects.equals treats two nulls as equal, so two empty configs are equal and,
		// through Objects.hash, hash alike.
		return Objects.equals(collectorScript, that.collectorScript) &&
				Objects.equals(collectorScriptUrl, that.collectorScriptUrl);
	}

	@Override
	public int hashCode() {
		return Objects.hash(collectorScript, collectorScriptUrl);
	}

	@Override
	public String toString() {
		return "SynthCustomMetricsConfig{" +
				"collectorScript='" + collectorScript + '\'' +
				", collectorScriptUrl='" + collectorScriptUrl + '\'' +
				'}';
	}
}
