/*
 * Covers the mobile build helpers: rolling a new request count into a comma-separated series,
 * deciding whether a build is active, natural ordering of builds, and the internal id. The build
 * helper fixes every identity field and varies only the request count, the rollup string and the
 * two last-seen timestamps.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MobilePackageStoreUtilTest {

    private static MobileAppBuildDetails build(int requestCount, String rollups, long lastSeen) {
        return new MobileAppBuildDetails("id", "acme", "app-key", "android", "shop", "1.0", "guid", requestCount,
                rollups, 0L, false, lastSeen, lastSeen, null, null, null);
    }

    @Test
    public void rollupPutsTheNewestCountFirstAndKeepsTheSeriesLength() {
        // An empty series becomes just "7". "4,5" gets the new count in front, giving "7,4,5".
        // "4,5,6" already holds 3 entries, so the oldest value 6 is dropped and the result is
        // again "7,4,5".
        assertEquals("7", MobilePackageStoreUtil.rollupBuildRequestCount("", 7, 3));
        assertEquals("7,4,5", MobilePackageStoreUtil.rollupBuildRequestCount("4,5", 7, 3));
        assertEquals("7,4,5", MobilePackageStoreUtil.rollupBuildRequestCount("4,5,6", 7, 3));
    }

    @Test
    public void aBuildIsInactiveOnlyWhenAFullSeriesHasNoRequests() {
        // Thirty days is 30*24*60*60*1000 = 2,592,000,000 ms, which is more than int can hold, so
        // the long literal 30L is needed.
        long longAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        // Inactive needs all of these at once: a current count of 0, a series as long as the
        // window of 3, all entries zero, and a last-seen time outside the window. Each assert
        // after this one breaks exactly one of these conditions.
        assertFalse(MobilePackageStoreUtil.isBuildActive(3, build(0, "0,0,0", longAgo)));
        assertTrue(MobilePackageStoreUtil.isBuildActive(3, build(0, "0,2,0", longAgo)));
        assertTrue(MobilePackageStoreUtil.isBuildActive(3, build(1, "0,0,0", longAgo)));
        assertTrue("a short series counts as active", MobilePackageStoreUtil.isBuildActive(3, build(0, "0,0", longAgo)));
        assertTrue("seen within the window", MobilePackageStoreUtil.isBuildActive(3, build(0, "0,0,0", System.currentTimeMillis())));
    }

    @Test
    public void buildsOrderByTotalRequestsAndKeyByTheirIdentity() {
        MobileAppBuildDetails small = build(1, "1,1", 0);
        // The large build has a count near Integer.MAX_VALUE and an empty series. It must still
        // sort after the small build, whose count is 1 with a series of 1,1. sort(null) uses the
        // natural Comparable ordering.
        MobileAppBuildDetails large = build(Integer.MAX_VALUE - 1, "", 0);
        List<MobileAppBuildDetails> builds = Arrays.asList(large, small);
        builds.sort(null);
        assertEquals(small, builds.get(0));
        // The id joins account, platform, app name, version and guid with underscores. The "id"
        // and "app-key" fields are not part of it.
        assertEquals("acme_android_shop_1.0_guid", MobilePackageStoreUtil.getBuildInternalId(small));
    }
}
