package com.appdynamics.json;

import com.fasterxml.jackson.datatype.joda.ser.DateTimeSerializer;

/**
 * Writes a Joda DateTime (jackson-datatype-joda's serializer).
 */
public class JodaDateTimeSerializer extends DateTimeSerializer {
}
