/*
 * Holds shared percentile settings: a fixed list of metric codes, plus the configuration keys and
 * strategy values used to switch percentile collection on and to choose a quantile algorithm.
 */
package com.appdynamics.eumcloud.percentiles;

import com.appdynamics.eumcloud.util.EUMPercentileConstants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PercentileConstants extends EUMPercentileConstants
{
    /**
     * The list is wrapped as unmodifiable, so any add or remove on this shared list throws
     * UnsupportedOperationException.
     */
    public static final List<String> OUT_OF_BOX_PERCENTILE_METRICS =
            Collections.unmodifiableList(Arrays.asList("PLT", "DOM", "FBT", "NRT", "CTD", "AVG", "RST", "STR", "VCT", "FLT"));

    // Map Configuration keys
    public static final String PERCENTILE_ENABLED = "collectPercentilesEnabled";
    public static final String COLLECTOR_QD_COMPRESSION_FACTOR = "collectorQuantileDigestCompressionFactor";
    public static final String COLLECTOR_TD_COMPRESSION_FACTOR = "collectorTDigestCompressionFactor";
    public static final String COLLECTOR_QUANTILE_CALCULATION_STRATEGY = "quantileCalculationStrategy";
    public static final String Q_DIGEST_STRATEGY = "q-digest";
    public static final String T_DIGEST_STRATEGY = "t-digest";
}
