package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonSubTypes;

/**
 * Browser event data transfer object, represents single beacon sent from the client side
 *
 */
@JsonSubTypes({
        // A "type" of "browsererror" deserializes into BrowserErrorRecord instead of
        // BrowserRecord.
        @JsonSubTypes.Type(value = BrowserErrorRecord.class, name = "browsererror")
})
public class BrowserRecord extends ABrowserRecord<BrowserRecord> {
}
