package com.appdynamics.eumcloud.data.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Long (display) names of the metrics that records carry under their internal names.
 */
public class EUMMetricNames {
    private static final Map<String, String> LONG_NAMES = new HashMap<>();

    static {
        LONG_NAMES.put("EPM", "Errors per Minute");
        LONG_NAMES.put("PLT", "Page Load Time (ms)");
        LONG_NAMES.put("DOM", "DOM Ready Time (ms)");
        LONG_NAMES.put("FBT", "First Byte Time (ms)");
        LONG_NAMES.put("VCT", "Visually Complete Time (ms)");
    }

    /**
     * An internal name without a long name gives itself when fallBackToInternalName is true, else null.
     */
    public static String getMetricLongName(String internalName, boolean fallBackToInternalName) {
        String longName = LONG_NAMES.get(internalName);
        return longName == null && fallBackToInternalName ? internalName : longName;
    }
}
