/*
 * Wraps one RTAConfig as the JSON body for resource timing configuration, with media type
 * constants for content negotiation; withRTAConfig returns this so it can be chained after
 * construction.
 */
package com.appdynamics.eum.dto.web;

import com.appdynamics.eumcloud.rta.dto.RTAConfig;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMResourceTimingConfig {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.resourcetiming.config";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    public RTAConfig rtaConfig;

    public EUMResourceTimingConfig withRTAConfig(RTAConfig rtaConfig) {
        this.rtaConfig = rtaConfig;
        return this;
    }

    /**
     * A null config prints as "null".
     */
    @Override
    public String toString() {
        return "EUMResourceTimingConfig{" +
               "rtaConfig=" + this.rtaConfig +
               '}';
    }
}
