/*
 * A licence type Jackson can read: the JSON properties name and multiplierPerUnit go to the
 * constructor, and any other property is skipped instead of failing the read.
 */
package com.appdynamics.eumcloud.data.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMLicenseType extends AEUMLicenseType {

    @JsonCreator
    public EUMLicenseType(@JsonProperty("name") String name, @JsonProperty("multiplierPerUnit") long multiplierPerUnit) {
        super(name, multiplierPerUnit);
    }
}
