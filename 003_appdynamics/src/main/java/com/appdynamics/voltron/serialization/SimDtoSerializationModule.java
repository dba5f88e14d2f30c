package com.appdynamics.voltron.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;

/**
 * The JSON mapping of the agent's DTOs: Guava, JDK 8 and Joda types, and unknown fields ignored.
 */
public final class SimDtoSerializationModule {
    private SimDtoSerializationModule() {
    }

    public static ObjectMapper buildObjectMapper() {
        return new ObjectMapper()
                .registerModule(new GuavaModule())
                .registerModule(new Jdk8Module())
                .registerModule(new JodaModule())
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }
}
