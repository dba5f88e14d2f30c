/*
 * Declares a storage contract for mobile app builds. It covers lookups by customer, application
 * key, platform, version or build id, updates to per-build flags and request counts, and listing
 * or deleting stored packages. Every method except getBuildInternalId and
 * updateTimeSeriesRequestCount declares EUMStoreException.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.List;
import java.util.Set;

public interface MobilePackageStore {
    String TIME_SERIES_DATA_SEPARATOR = ",";
    String MOBILE_APP_BUILD_TIME_SERIES_ROLLUP_DAYS = "mobileAppBuildTimeSeriesRequestCountRollupDays";
    String MAX_RETURN_NUMBER_OF_BUILDS_WITHOUT_DYSM = "MaxReturnNumberofBuildsWithoutDysm";
    String LATEST_SEEN_MOBILE_APP_CUTOFF_MINUTES = "LatestSeenMobileAppCutoffMinutes";
    /**
     * Ten minutes: 10 * 60 * 1000 = 600,000 ms. The long literal 10l keeps the whole product in
     * long arithmetic.
     */
    long DEV_REQUEST_COUNT_ROLLUP_INTERVAL_MS = 10l * 60 * 1000;
    /**
     * One day: 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int but is computed as
     * long because of 24l.
     */
    long PROD_REQUEST_COUNT_ROLLUP_INTERVAL_MS = 24l * 60 * 60 * 1000;

    List<? extends MobileAppBuild>getBuildsWithoutDSYMFile(String customerId, String applicationKey, String appPlatform) throws EUMStoreException;

    List<? extends MobileAppBuild>getMobileAppBuilds(String customerId, String applicationKey, String appPlatform, String appVersion) throws EUMStoreException;

    MobileAppBuildDetails getBuild(String buildId) throws EUMStoreException;

    byte[] getAndroidProGuardMappingFile(String customerId, String applicationKey, String appVersion, String buildId) throws EUMStoreException;

    List<? extends MobileAppBuild>getMobileAppInfo(String customerId, String applicationKey, String appPlatform, String appVersion) throws EUMStoreException;

    void addBuildOrUpdateBuildRequestCount(MobileAppBuildDetails buildDetails) throws EUMStoreException;

    /**
     * The iOS update is keyed only by application key and iosId, with no customer, platform or
     * version, unlike the Android variant below.
     */
    void updateIOSBuildPackageExists(String applicationKey, String iosId, boolean packageExists) throws EUMStoreException;

    void updateAndroidBuildPackageExists(String customerId, String applicationKey, String appPlatform, String appVersion, boolean packageExists) throws EUMStoreException;

    void updateReactAppExists(String customerId, String applicationKey, String appPlatform, String appVersion, String buildId, boolean reactAppExists) throws EUMStoreException;

    /**
     * It declares no EUMStoreException, so implementations cannot throw that checked exception
     * here.
     */
    String getBuildInternalId(MobileAppBuildDetails buildDetails);

    void updateTimeSeriesRequestCount(long requestCount);

    Set<MobileApplication> getLatestMobileApplications(String customerId) throws EUMStoreException;

    Set<MobileApplication> getMobileAppsActiveInLastWeek() throws EUMStoreException;

    List<MobileAppBuildDetails> getAllMobilePackages() throws EUMStoreException;

    void deleteMobilePackages(List<MobileAppBuildDetails> mobileAppBuildDetailsList) throws EUMStoreException;
}
