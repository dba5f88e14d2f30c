/*
 * Narrows RawDataItem to String readings: of gives a value with no error, error gives no value, so
 * isPresent is false and get throws.
 */
package com.appdynamics.sim.agent.extensions.api.rawdata;

/**
 * A raw String reading.
 */
public class RawDataString extends RawDataItem<String> {

    private RawDataString(String value, String error) {
        super(value, error);
    }

    public static RawDataString of(String value) {
        return new RawDataString(value, null);
    }

    public static RawDataString error(String error) {
        return new RawDataString(null, error);
    }
}
