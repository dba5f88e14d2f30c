/*
 * Carries the ids to look up event groups by. Because it is a Set, duplicate ids in the JSON array
 * collapse to one, and a null set is omitted when written.
 */
package com.appdynamics.eum.eventgrouper.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMEventGroupsQuery {
	public static final String MEDIA_TYPE = "application/vnd.appd.eum.event.groups.query";
	public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
	public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

	public Set<String> ids;
}
