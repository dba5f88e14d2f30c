/*
 * Static helpers that roll a build's live count into its history, build a composite build id, and
 * pick the rollup interval for the activity check. rollupBuildRequestCount returns the new history
 * string for the caller to store, and isBuildActive delegates to MobileAppBuildDetails.isActive
 * after choosing dev or prod slot length.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import com.appdynamics.eum.server.util.ServerPropertiesUtil;

import org.apache.commons.lang.StringUtils;

public class MobilePackageStoreUtil {
    /**
     * Prepends the current count and keeps at most timeSeriesRollupDays entries, dropping the
     * oldest: old "4,3", current 5, days 3 gives "5,4,3", and then current 6 gives "6,5,4". An
     * empty old history yields just the current count.
     */
    public static String rollupBuildRequestCount(String oldTimeSeriesRequestCount, long currentRequestCount, int timeSeriesRollupDays) {
        StringBuilder timeSeriesBuilder = new StringBuilder();
        timeSeriesBuilder.append(String.valueOf(currentRequestCount));
        if (!StringUtils.isEmpty(oldTimeSeriesRequestCount)) {
            String[] tokens = oldTimeSeriesRequestCount.split(MobilePackageStore.TIME_SERIES_DATA_SEPARATOR);
            if (tokens.length < timeSeriesRollupDays) {
                timeSeriesBuilder.append(MobilePackageStore.TIME_SERIES_DATA_SEPARATOR)
                        .append(oldTimeSeriesRequestCount);
            } else {
                for (int i=0; i < timeSeriesRollupDays - 1; i++) {
                    timeSeriesBuilder.append(MobilePackageStore.TIME_SERIES_DATA_SEPARATOR)
                            .append(tokens[i]);
                }
            }
        }

        return timeSeriesBuilder.toString();
    }

    public static String getBuildInternalId(MobileAppBuildDetails buildPackage) {
        // Underscore-joined account, platform, app name, version and build guid; a null field
        // appears as the text "null".
        return buildPackage.accountName + "_" + buildPackage.platform + "_" + buildPackage.mobileAppName + "_" + buildPackage.mobileAppVersion + "_" + buildPackage.buildGuid;
    }

    public static boolean isBuildActive(int timeSeriesRollupDays, MobileAppBuildDetails build) {
        // Slot length must match the environment, or a history of the same number of slots would
        // be judged against the wrong window.
        long rollupIntervalInMS = ServerPropertiesUtil.isDEV()?
                MobilePackageStore.DEV_REQUEST_COUNT_ROLLUP_INTERVAL_MS
                :
                MobilePackageStore.PROD_REQUEST_COUNT_ROLLUP_INTERVAL_MS;

        return build.isActive(timeSeriesRollupDays, rollupIntervalInMS);
    }
}
