/*
 * License type that Jackson creates from JSON using only a name and a count of IoT devices per
 * unit, with both passed to the parent.
 */
package com.appdynamics.eumcloud.data.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/***
 * License type of kind EUM-IOT.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMIOTLicenseType extends AEUMLicenseType {
    /**
     * Jackson passes the "name" and "iotDevicesPerUnit" values to this constructor.
     */
    @JsonCreator
    public EUMIOTLicenseType(
            @JsonProperty("name") String name,
            @JsonProperty("iotDevicesPerUnit") long iotDevicesPerUnit) {
        super(name, iotDevicesPerUnit);
    }
}
