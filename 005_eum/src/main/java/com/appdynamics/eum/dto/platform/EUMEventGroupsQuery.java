/*
 * Carries an event-groups query as a Jackson-mapped body, with media type strings for negotiation;
 * unknown JSON fields are skipped on read and null fields are omitted on write.
 */
package com.appdynamics.eum.dto.platform;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMEventGroupsQuery {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.event.groups.query";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    /**
     * Adds the version parameter, so this is the JSON media type at v=2.0.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    public Set<String> ids;
    public String platform;
    public String appName;
}
