/*
 * Contract for reading and writing mobile build records and app listings per account, app key and
 * platform, plus constants shared with MobilePackageStoreUtil. Build records travel as
 * MobileAppBuildDetails, app listings as MobileApplication sets, and getAndroidProGuardMappingFile
 * returns raw bytes. Failures of the underlying store surface as EUMStoreException, except from
 * getBuildInternalId and updateTimeSeriesRequestCount, which declare none.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.List;
import java.util.Set;

/*
*
* MobilePackageStore manages all mobile package meta data in client store,
* include mobileapp name, version, build guid, request count etc.
*
* */
public interface MobilePackageStore {
    /**
     * Separator between counts in a build's history; MobilePackageStoreUtil splits and joins on
     * it, and MobileAppBuildDetails splits on the same literal comma.
     */
    String TIME_SERIES_DATA_SEPARATOR = ",";
    String MOBILE_APP_BUILD_TIME_SERIES_ROLLUP_DAYS = "mobileAppBuildTimeSeriesRequestCountRollupDays";
    String MAX_RETURN_NUMBER_OF_BUILDS_WITHOUT_DYSM = "MaxReturnNumberofBuildsWithoutDysm";
    String LATEST_SEEN_MOBILE_APP_CUTOFF_MINUTES = "LatestSeenMobileAppCutoffMinutes";
    /**
     * Length of one history slot: isBuildActive picks the dev value when
     * ServerPropertiesUtil.isDEV() is true, so a window of 7 slots spans 70 minutes in dev instead
     * of 7 days.
     */
    long DEV_REQUEST_COUNT_ROLLUP_INTERVAL_MS = 10*60* 1000L; //10 minutes
    long PROD_REQUEST_COUNT_ROLLUP_INTERVAL_MS = 24*60*60* 1000L; //1 day

    public List<? extends MobileAppBuild> getBuildsWithoutDSYMFile(String appKey, String buildGuid, String accountName) throws EUMStoreException;
    public List<? extends MobileAppBuild> getMobileAppBuilds(String accountName, String appKey, String platform, String mobileAppName) throws EUMStoreException;
    public MobileAppBuildDetails getBuild(final String buildInternalId) throws EUMStoreException;
    byte[] getAndroidProGuardMappingFile(String mobileAppName, String appKey, String mobileAppVersion, String buildGuid) throws EUMStoreException;
    void addBuildOrUpdateBuildRequestCount(MobileAppBuildDetails buildPackage) throws EUMStoreException;
    void updateIOSBuildPackageExists(String accountName, String appKey, boolean packageExists) throws EUMStoreException;
    void updateAndroidBuildPackageExists(String accountName, String appKey, String mobileApp, String mobileAppVersion, boolean packageExists) throws EUMStoreException;
    String getBuildInternalId(MobileAppBuildDetails buildPackage);
    void updateTimeSeriesRequestCount(long startTime);
    Set<MobileApplication> getLatestMobileApplications(String accountName) throws EUMStoreException;
    Set<MobileApplication> getMobileAppsActiveInLastWeek() throws EUMStoreException;
    List<MobileAppBuildDetails> getAllMobilePackages()  throws EUMStoreException;
    void deleteMobilePackages(final List<MobileAppBuildDetails> buildPackages) throws EUMStoreException;
}
