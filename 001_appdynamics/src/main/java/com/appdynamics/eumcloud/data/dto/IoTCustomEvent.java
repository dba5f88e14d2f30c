package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

public class IoTCustomEvent extends IoTEvent {
    /** Every JSON property beyond the common ones, written back as it was read. */
    @JsonAnyGetter
    @JsonAnySetter
    public final Map<String, Object> properties = new LinkedHashMap<>();
}
