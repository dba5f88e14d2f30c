/*
 * A JSON request body for one custom event. Jackson builds it through the annotated constructor,
 * matching each JSON field to the parameter with the same name. Any field missing from the JSON
 * arrives as null.
 */
package com.appdynamics.sim.agent.extensions.rest.api;

import com.appdynamics.sim.agent.extensions.api.events.EventSeverity;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
public class EventData {
    private EventSeverity eventSeverity;
    private String type;
    private String summaryMessage;
    private Map<String, Object> properties;
    private Map<String, String> details;

    @JsonCreator
    public EventData(@JsonProperty("eventSeverity") EventSeverity eventSeverity,
            @JsonProperty("type") String type,
            @JsonProperty("summaryMessage") String summaryMessage,
            @JsonProperty("properties") Map<String, Object> properties,
            @JsonProperty("details") Map<String, String> details) {
        this.eventSeverity = eventSeverity;
        this.type = type;
        this.summaryMessage = summaryMessage;
        this.properties = properties;
        this.details = details;
    }
}
