/*
 * Fixes the library's DateTime deserializer to the DateTime type and the module's default
 * date-time parser, so it can be named in @JsonDeserialize and built by Jackson through its
 * no-argument constructor.
 */
package com.appdynamics.json;

import org.joda.time.DateTime;

import com.fasterxml.jackson.datatype.joda.cfg.FormatConfig;
import com.fasterxml.jackson.datatype.joda.deser.DateTimeDeserializer;

/**
 * Reads a Joda DateTime (jackson-datatype-joda's deserializer).
 */
public class JodaDateTimeDeserializer extends DateTimeDeserializer {

    public JodaDateTimeDeserializer() {
        super(DateTime.class, FormatConfig.DEFAULT_DATETIME_PARSER);
    }
}
