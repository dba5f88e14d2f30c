/*
 * A count plus a TimeUnit, parsed from text and written back to text, which gives a JSON round
 * trip through @JsonCreator and @JsonValue.
 */
package com.appdynamics.common.util.datetime;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Value;

/**
 * An amount of a time unit, written as "30 SECONDS" (unit names of {@link TimeUnit}, in any case).
 */
@Value
public class TimeUnitConfiguration {
    /**
     * Surrounding spaces are allowed, and so is no space between the number and the unit.
     */
    private static final Pattern FORMAT = Pattern.compile("\\s*(\\d+)\\s*([A-Za-z]+)\\s*");

    long time;
    TimeUnit timeUnit;

    @JsonCreator
    public static TimeUnitConfiguration valueOf(String text) {
        Matcher matcher = FORMAT.matcher(text);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a time unit configuration: " + text);
        }
        // For " 30 seconds ", this yields 30 and SECONDS, and toString gives "30 SECONDS". "30s"
        // fails because "S" is not a TimeUnit name. Too many digits make parseLong throw
        // NumberFormatException.
        return new TimeUnitConfiguration(Long.parseLong(matcher.group(1)),
                TimeUnit.valueOf(matcher.group(2).toUpperCase()));
    }

    @JsonValue
    @Override
    public String toString() {
        return time + " " + timeUnit;
    }
}
