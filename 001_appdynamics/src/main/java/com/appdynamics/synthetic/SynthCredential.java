/*
 * Holds one stored credential as a JSON-mapped bean with Bean Validation constraints and fluent
 * setters: a key, its secret value, a version, who last edited it and when, and a list of app
 * keys. Its toString hides the secret value.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import javax.validation.constraints.Min;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthCredential
{
	/**
	 * Versioned media types are built by concatenation. MEDIA_TYPE_JSON_VERSION_1_0 is MEDIA_TYPE
	 * plus "+json" plus ";v=1.0", and LATEST aliases it, so pointing LATEST at a new version means
	 * changing one constant.
	 */
	public static final String MEDIA_TYPE = "application/vnd.appd.synth.credential";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

	@NotEmpty
	public String key;
	@NotEmpty
	public String value;
	/**
	 * Validation rejects a version of 0 or below, while lastEditTimestamp further down may be 0
	 * but not negative.
	 */
	@Min(1)
	public long version;
	@NotEmpty
	public String lastEditUserId;
	@NotEmpty
	public String lastEditUser;
	@Min(0)
	public long lastEditTimestamp;
	public List<String> appKeys;

	/**
	 * Each with-method sets one field and returns this, so calls can be chained.
	 */
	public SynthCredential withKey(String value) { key = value; return this; }

	public SynthCredential withValue(String value) { this.value = value; return this; }

	public SynthCredential withVersion(long value) { version = value; return this; }

	public SynthCredential withLastEditUserId(String value) { lastEditUserId = value; return this; }

	public SynthCredential withLastEditUser(String lastEditUser) { this.lastEditUser = lastEditUser; return this; }

	public SynthCredential withLastEditTimestamp(long lastEditTimestamp) { this.lastEditTimestamp = lastEditTimestamp; return this; }

	public SynthCredential withAppKeys(List<String> appKeys) { this.appKeys = appKeys; return this; }

	@Override
	public String toString()
	{
		// The value field is printed as a fixed placeholder so logging a credential never writes
		// its secret. Every other field is printed as is.
		return "SynthCredential{" +
				   "key='" + key + '\'' +
				   ", value=" + "[redacted]" +
				   ", version=" + version +
				   ", lastEditUserId=" + lastEditUserId +
				   ", lastEditUser=" + lastEditUser +
				   ", lastEditTimestamp=" + lastEditTimestamp +
				   ", appKeys=" + appKeys +
				   '}';
	}
}
