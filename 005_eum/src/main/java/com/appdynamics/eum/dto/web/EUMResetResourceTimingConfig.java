/*
 * Request body listing which resource timing violation types to reset, exchanged as JSON under the
 * media type defined here; unknown properties are ignored on read, and withViolationTypes returns
 * this for chaining.
 */
package com.appdynamics.eum.dto.web;

import com.appdynamics.eumcloud.rta.dto.ViolationType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMResetResourceTimingConfig {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.resourcetiming.resetconfig";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    public List<ViolationType> violationTypes;

    public EUMResetResourceTimingConfig withViolationTypes(List<ViolationType> violationTypes) {
        this.violationTypes = violationTypes;
        return this;
    }

    /**
     * The list prints through its own toString, and a null list prints as "null".
     */
    @Override
    public String toString() {
        return "EUMResetResourceTimingConfig{" +
               "violationTypes=" + this.violationTypes +
               '}';
    }
}
