/*
 * Declares a store for mobile app builds: finding builds by app key, version, platform and
 * account, fetching one build's details by id or an Android mapping file as bytes, recording
 * builds and request counts, marking packages as present, listing applications, and deleting
 * packages. Lookups and writes throw EUMStoreException.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.List;
import java.util.Set;

public interface MobilePackageStore {
    String TIME_SERIES_DATA_SEPARATOR = ",";
    /**
     * These three constants hold key names as text, not the numbers those keys name.
     */
    String MOBILE_APP_BUILD_TIME_SERIES_ROLLUP_DAYS = "mobileAppBuildTimeSeriesRequestCountRollupDays";
    String MAX_RETURN_NUMBER_OF_BUILDS_WITHOUT_DYSM = "MaxReturnNumberofBuildsWithoutDysm";
    String LATEST_SEEN_MOBILE_APP_CUTOFF_MINUTES = "LatestSeenMobileAppCutoffMinutes";
    /**
     * 10 * 60 * 1000 is computed as an int, giving 600,000 ms (ten minutes), then widened to long.
     */
    long DEV_REQUEST_COUNT_ROLLUP_INTERVAL_MS = 10 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 gives 86,400,000 ms (one day), still below the int maximum of
     * 2,147,483,647, so the int multiplication does not overflow before widening.
     */
    long PROD_REQUEST_COUNT_ROLLUP_INTERVAL_MS = 24 * 60 * 60 * 1000;

    List<? extends MobileAppBuild> getBuildsWithoutDSYMFile(String appKey, String platform, String version) throws EUMStoreException;

    List<? extends MobileAppBuild> getMobileAppBuilds(String appKey, String version, String platform, String accountUid)
            throws EUMStoreException;

    MobileAppBuildDetails getBuild(String buildId) throws EUMStoreException;

    byte[] getAndroidProGuardMappingFile(String appKey, String version, String platform, String accountUid) throws EUMStoreException;

    void addBuildOrUpdateBuildRequestCount(MobileAppBuildDetails appBuild)
            throws EUMStoreException;

    void updateIOSBuildPackageExists(String appKey, String buildId) throws EUMStoreException;

    void updateAndroidBuildPackageExists(String appKey, String buildId, String
            buildDate, String versionCode) throws EUMStoreException;

    String getBuildInternalId(MobileAppBuildDetails build);

    void updateTimeSeriesRequestCount(long elapsedTimeInMs);

    Set<MobileApplication> getLatestMobileApplications(String accountUid) throws EUMStoreException;

    Set<MobileApplication> getMobileAppsActiveInLastWeek() throws EUMStoreException;

    List<MobileAppBuildDetails> getAllMobilePackages() throws EUMStoreException;

    void deleteMobilePackages(List<MobileAppBuildDetails> oldMobilePackages) throws EUMStoreException;
}
