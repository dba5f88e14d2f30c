package com.appdynamics.eumcloud.data.domain;

/**
 * Long (display) names of the metrics that records carry under their internal names. No catalogue
 * of long names is part of these files, so a metric's long name is its internal name.
 */
public class EUMMetricNames {

    /**
     * Gives the internal name itself when fallBackToInternalName is true, else null.
     */
    public static String getMetricLongName(String internalName, boolean fallBackToInternalName) {
        return fallBackToInternalName ? internalName : null;
    }
}
