/*
 * Wraps a map from credential key to credential value as a JSON resource under its own versioned
 * media type. The fluent setter stores the given map reference itself, so later changes to that
 * map show through.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthCredentialMap
{
	public static final String MEDIA_TYPE = "application/vnd.appd.synth.credentialmap";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

	public Map<String, String> credentialMap;

	public SynthCredentialMap withCredentialMap(Map<String, String> map) { credentialMap = map; return this; }
}
