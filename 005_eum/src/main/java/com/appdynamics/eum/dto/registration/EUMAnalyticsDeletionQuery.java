/*
 * Holds an analytics deletion query and event type; both start as empty strings, and null fields
 * are left out when serialized.
 */
package com.appdynamics.eum.dto.registration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMAnalyticsDeletionQuery {
    public String analyticsDeletionQuery = "";

    public String eventType = "";
}
