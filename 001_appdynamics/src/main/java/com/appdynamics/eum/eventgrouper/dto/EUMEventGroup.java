/*
 * Holds one event group as a plain JSON body with public fields and no methods, so callers set
 * fields directly. Unknown properties are ignored when reading and null fields are omitted when
 * writing. The boxed Long and Integer fields let absent timestamps and line numbers stay null
 * instead of 0.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMEventGroup {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.event.group";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

	public String groupId;

	public Long firstSeenTimestamp;
	public Long lastSeenTimestamp;

	public String name;
	public String canonicalEventId;

	public String agentVersion;
	public String severity;
	public String eventType;

	public String exceptionString;
	public String fileName;
	public Integer lineNumber;
	public String symbolName;
	public String runtime;

	public String mobileAppName;
	public String mobileAppPlatform;
	public String mobileAppVersion;
	public String sha512Hash;
}
