/*
 * Jackson data model shared by the IoT event kinds. The abstract base holds the common fields, and
 * Jackson picks the concrete subclass from the type name through the resolver named in the
 * annotations. Each JSON key sits in a public constant beside its field, so other code can use the
 * same names the annotations use. Custom properties go into separate maps by value type.
 */
package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.databind.annotation.JsonTypeResolver;
import com.appdynamics.eumcloud.util.json.EUMJacksonTypeResolver;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;
import java.util.Set;

/**
 * The JSON "type" property selects the subclass ("error", "network-request" or "custom"), so these
 * names must match what senders write. The type serializer writes it, so it is kept out of the
 * events' properties.
 */
@JsonIgnoreProperties("type")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY,property = "type")
@JsonSubTypes(value = {
      @JsonSubTypes.Type(value = IoTErrorEvent.class, name = "error"),
      @JsonSubTypes.Type(value = IoTNetworkRequestEvent.class, name = "network-request"),
      @JsonSubTypes.Type(value = IoTCustomEvent.class, name = "custom")
})
@JsonTypeResolver(EUMJacksonTypeResolver.class)
public abstract class IoTEvent {

    // Boxed Long rather than long, so an event sent without this key keeps null instead of zero;
    // duration works the same way.
    public static final String TIMESTAMP = "timestamp";
    @JsonProperty(TIMESTAMP)
    public Long timestamp;

    public static final String DURATION = "duration";
    @JsonProperty(DURATION)
    public Long duration;

    public static final String EVENT_ID = "eventId";
    @JsonProperty(EVENT_ID)
    public String eventId;

    public static final String STRING_PROPERTIES = "stringProperties";
    @JsonProperty(STRING_PROPERTIES)
    public Map<String, String> stringProperties;

    public static final String LONG_PROPERTIES = "longProperties";
    @JsonProperty(LONG_PROPERTIES)
    public Map<String, Long> longProperties;

    // The field name differs from the JSON key; Jackson still reads and writes it as
    // booleanProperties because the annotation names it.
    public static final String BOOLEAN_PROPERTIES = "booleanProperties";
    @JsonProperty(BOOLEAN_PROPERTIES)
    public Map<String, Boolean> boolProperties;

    public static final String DATETIME_PROPERTIES = "datetimeProperties";
    @JsonProperty(DATETIME_PROPERTIES)
    public Map<String, Long> datetimeProperties;

    public static final String DOUBLE_PROPERTIES = "doubleProperties";
    @JsonProperty(DOUBLE_PROPERTIES)
    public Map<String, Double> doubleProperties;

    // Held as a set, so the same message added twice is kept once.
    public static final String VALIDATION_ERRORS = "validationErrors";
    @JsonProperty(VALIDATION_ERRORS)
    public Set<String> validationErrors;

}
