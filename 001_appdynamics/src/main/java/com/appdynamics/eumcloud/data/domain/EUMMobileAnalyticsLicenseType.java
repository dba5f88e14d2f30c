/*
 * A mobile analytics licence type Jackson can read: name and multiplierPerUnit go to the
 * constructor, and unknown JSON properties are skipped instead of failing the read.
 */
package com.appdynamics.eumcloud.data.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMMobileAnalyticsLicenseType extends AEUMLicenseType {

    @JsonCreator
    public EUMMobileAnalyticsLicenseType(@JsonProperty("name") String name, @JsonProperty("multiplierPerUnit") long multiplierPerUnit) {
        super(name, multiplierPerUnit);
    }
}
