package com.appdynamics.json;

import com.fasterxml.jackson.datatype.joda.deser.key.DateTimeKeyDeserializer;

/**
 * Reads a Joda DateTime map key (jackson-datatype-joda's key deserializer).
 */
public class JodaDateTimeKeyDeserializer extends DateTimeKeyDeserializer {
}
