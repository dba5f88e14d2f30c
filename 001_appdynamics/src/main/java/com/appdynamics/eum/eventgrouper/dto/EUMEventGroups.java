/*
 * Wraps a list of event groups as a JSON body; a null list is omitted when written, and unknown
 * properties are ignored when read.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMEventGroups {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.event.groups";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

	public List<EUMEventGroup> eventGroups;
}
