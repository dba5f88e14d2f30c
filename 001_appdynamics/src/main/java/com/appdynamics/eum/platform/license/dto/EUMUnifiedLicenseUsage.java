/*
 * Holds one consumer's license usage as a Jackson-mapped object. Unknown JSON properties are
 * ignored on read and null fields are left out on write, so the boxed pageViewsOrAgentCounts
 * disappears from output when unset, while the primitive unitsConsumedInThisBillingCycle is always
 * written. The media-type constants build versioned vendor JSON types by appending suffixes.
 */
package com.appdynamics.eum.platform.license.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMUnifiedLicenseUsage {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.license.usage";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_V1 = MEDIA_TYPE_JSON + ";v=1.0";
    public static final String MEDIA_TYPE_JSON_V2 = MEDIA_TYPE_JSON + ";v=2.0";
    /**
     * Resolves to the "+json;v=2.0" type, so changing it changes the version for everything that
     * refers to the latest constant.
     */
    public static final String MEDIA_TYPE_JSON_LATEST = MEDIA_TYPE_JSON_V2;
    public static final String CONSUMER_BROWSER = "Browser";
    public static final String CONSUMER_MOBILE = "Mobile";
    public String consumer;
    public DataPoint[] dataPoints;
    public long unitsConsumedInThisBillingCycle;
    public Long pageViewsOrAgentCounts;

    /**
     * One usage sample pairing a timestamp with a unit count; the no-arg constructor lets Jackson
     * create it before filling the public fields.
     */
    public static class DataPoint {
        public long timestamp;
        public long numberOfUnits;

        public DataPoint() {
        }

        public DataPoint(long timestamp, long numberOfUnits) {
            this.timestamp = timestamp;
            this.numberOfUnits = numberOfUnits;
        }

    }

    /**
     * Jackson needs this constructor to build the object before setting fields from JSON.
     */
    public EUMUnifiedLicenseUsage() {
    }

    public EUMUnifiedLicenseUsage(String consumer, DataPoint[] dataPoints, long unitsConsumedInThisBillingCycle, Long pageViewsOrAgentCounts) {
        this.consumer = consumer;
        this.dataPoints = dataPoints;
        this.unitsConsumedInThisBillingCycle = unitsConsumedInThisBillingCycle;
        this.pageViewsOrAgentCounts = pageViewsOrAgentCounts;
    }

    public void setPageViewsOrAgentCounts(Long pageViewsOrAgentCounts) {
        this.pageViewsOrAgentCounts = pageViewsOrAgentCounts;
    }
}
