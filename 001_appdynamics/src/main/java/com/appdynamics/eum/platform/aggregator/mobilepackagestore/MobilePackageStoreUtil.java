/*
 * Static helpers for the mobile package store: rolling the current interval's request count into a
 * build's series string, forming a build's id key, and choosing the rollup interval length for
 * activity checks.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import org.apache.commons.lang.StringUtils;
import com.appdynamics.eum.server.util.ServerPropertiesUtil;

public class MobilePackageStoreUtil {

    /**
     * Prepends the current request count to the comma-separated time series of request counts,
     * keeping at most timeSeriesRequestCountDays entries.
     */
    public static String rollupBuildRequestCount(String oldTimeSeriesRequestCounts, long currentRequestCount, int timeSeriesRequestCountDays) {
        StringBuilder newTimeSeriesRequestCounts  = new StringBuilder();
        newTimeSeriesRequestCounts.append(String.valueOf(currentRequestCount));

        if (!StringUtils.isEmpty(oldTimeSeriesRequestCounts)) {
            String[] lastNCounts = oldTimeSeriesRequestCounts.split(",");
            // With 3 days, old "5,2" has 2 entries and becomes "9,5,2"; old "5,2,1" keeps its
            // first 2 and also becomes "9,5,2". A null or empty old series yields just "9".
            if (lastNCounts.length < timeSeriesRequestCountDays) {
                newTimeSeriesRequestCounts.append(",").append(oldTimeSeriesRequestCounts);
            } else {
                for (int i = 0; i < timeSeriesRequestCountDays - 1; i++) {
                    newTimeSeriesRequestCounts.append(",").append(lastNCounts[i]);
                }
            }
        }

        return newTimeSeriesRequestCounts.toString();
    }

    public static String getBuildInternalId(MobileAppBuildDetails mobileBuild) {
        // A null field appears as the text null in the key.
        return mobileBuild.accountName + "_" + mobileBuild.platform + "_" + mobileBuild.mobileAppName + "_" + mobileBuild.mobileAppVersion + "_" + mobileBuild.buildGuid;
    }

    public static boolean isBuildActive(final int timeSeriesRequestCountRollupTimes, final MobileAppBuildDetails build) {
        // Ten minutes in dev mode, one day otherwise; 86,400,000 fits in an int before widening to
        // long.
        final long rollupIntervalInMS = ServerPropertiesUtil.isDEV() ? 10*60*1000 : 24*60*60*1000;

        return build.isActive(timeSeriesRequestCountRollupTimes, rollupIntervalInMS);
    }
}
