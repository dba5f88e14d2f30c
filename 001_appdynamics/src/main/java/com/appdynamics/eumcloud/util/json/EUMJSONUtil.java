/*
 * Wraps one shared, static ObjectMapper behind two static methods. serialize turns write failures
 * into an unchecked IllegalArgumentException, while parseRequest turns read failures into the
 * checked JSONParserException that callers must handle.
 */
package com.appdynamics.eumcloud.util.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.io.IOException;

/**
 * JSON writing and reading with the Optional (JDK and Guava) and Joda types the records carry.
 * Properties that a class doesn't hold are skipped on reading.
 */
public final class EUMJSONUtil {

    /**
     * Configured once at class load and shared by every call; ObjectMapper is thread-safe for
     * reading and writing once configured, so it must not be reconfigured afterwards.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new Jdk8Module())
            .registerModule(new GuavaModule())
            .registerModule(new JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private EUMJSONUtil() {
    }

    public static String serialize(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Cannot write " + object.getClass().getName() + " as JSON", e);
        }
    }

    public static <T> T parseRequest(Class<T> type, String json) throws JSONParserException {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            throw new JSONParserException("Cannot read " + type.getName() + " from JSON", e);
        }
    }
}
