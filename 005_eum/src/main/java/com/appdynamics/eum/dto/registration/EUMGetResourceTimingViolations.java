/*
 * Wraps resource timing violations in a response whose fields depend on the requested media type
 * version. withViolations stores the array and, for version 2.0, clears the fields those clients
 * don't read; version 2.1 and any other type keep every field. toString prints the violations
 * through printViolations.
 */
package com.appdynamics.eum.dto.registration;

import com.appdynamics.eumcloud.rta.dto.Violation;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMGetResourceTimingViolations {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.get.resourcetimingviolations";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_2_0 = MEDIA_TYPE_JSON + ";v=2.0";
    public static final String MEDIA_TYPE_JSON_VERSION_2_1 = MEDIA_TYPE_JSON + ";v=2.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_2_1;

    public Violation[] violations;

    /**
     * The array is stored, not copied, so clearing fields for 2.0 changes the caller's Violation
     * objects too. mediaType must be non-null, because a switch on a null String throws
     * NullPointerException; for 2.0 the array must be non-null as well.
     */
    public EUMGetResourceTimingViolations withViolations(Violation[] violations, String mediaType) {
        this.violations = violations;
        switch (mediaType) {
            case MEDIA_TYPE_JSON_VERSION_2_0:
                // Version 2.0 clients don't know these fields
                for (Violation violation : this.violations) {
                    violation.setViolationKey(null);
                    violation.setCurrentValue(null);
                    violation.setThreshold(null);
                }
                break;
            // Version 2.1 is the latest, so every field stays set.
            case MEDIA_TYPE_JSON_VERSION_2_1:
                break;
        }
        return this;
    }

    @Override
    public String toString() {
        return "EUMGetResourceTimingViolations{" +
                "violations=" + printViolations(this.violations) +
                '}';
    }

    /**
     * A null array prints as "null". Every element gets a trailing comma, so two violations print as
     * "[a,b,]".
     */
    private String printViolations(Violation[] violations) {
        if (violations == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (Violation v: violations) {
            builder.append(v.toString());
            builder.append(',');
        }
        builder.append(']');
        return builder.toString();
    }
}
