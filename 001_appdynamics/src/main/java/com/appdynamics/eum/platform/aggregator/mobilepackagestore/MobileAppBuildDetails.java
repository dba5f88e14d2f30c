/*
 * Extends a build's identity with usage data: a live request counter for the current rollup
 * interval, a comma-separated string of earlier interval counts, first and last seen timestamps,
 * and agent details. Callers feed the counter through increaseRequestCount or setRequestCount,
 * while the two seen timestamps are read and written under the object's monitor. Equality and
 * hashing come wholly from toString, and ordering falls back to it when total counts tie. isActive
 * combines the last-seen time, the live counter and the stored series to decide whether the build
 * still counts as in use.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class MobileAppBuildDetails extends MobileAppBuild implements Comparable<MobileAppBuildDetails> {

    public String internalId;
    public String accountName;
    /**
     * Comma-separated integer counts from earlier intervals, newest first when produced by
     * MobilePackageStoreUtil.rollupBuildRequestCount; parsed by getTotalRequestCount and isActive.
     */
    public String timeSeriesRequestCount;
    public long timeSeriesRequestCountTimeStamp;
    public boolean packageExists;

    public String hybridAgentType;
    public String hybridAgentVersion;

    public String agentVersion;

    // How many requests in the current rollup interval.
    // Will be rolled to timeSeriesRequestCount during rollup
    private final AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Only moves forward through setLastSeenTimeStamp; zero means never seen, which makes isActive
     * skip the time window check.
     */
    private long lastSeenTimeStamp;
    private long firstSeenTimeStamp = 0L;

    private static final Logger logger = LoggerFactory.getLogger(MobileAppBuildDetails.class.getName());

    public MobileAppBuildDetails() {
    }

    /**
     * internalId is taken as given and not derived here; the int request count is loaded into the
     * atomic counter.
     */
    public MobileAppBuildDetails(String internalId, String accountName, String appKey, String platform, String mobileAppName, String mobileAppVersion, String buildGuid, int requestCount,
                                 String timeSeriesRequestCount, long timeSeriesRequestCountTimeStamp, boolean packageExists, long lastSeenTimeStamp, long firstSeenTimeStamp, String hybridAgentType, String hybridAgentVersion, String agentVersion) {
        this.internalId = internalId;
        this.accountName = accountName;
        this.appKey = appKey;
        this.platform = platform;
        this.mobileAppName = mobileAppName;
        this.mobileAppVersion = mobileAppVersion;
        this.buildGuid = buildGuid;
        this.timeSeriesRequestCount = timeSeriesRequestCount;
        this.timeSeriesRequestCountTimeStamp = timeSeriesRequestCountTimeStamp;
        this.packageExists = packageExists;
        this.requestCount.set(requestCount);
        this.lastSeenTimeStamp = lastSeenTimeStamp;
        this.firstSeenTimeStamp = firstSeenTimeStamp;
        this.hybridAgentType = hybridAgentType;
        this.hybridAgentVersion = hybridAgentVersion;
        this.agentVersion = agentVersion;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount.set(requestCount);
    }

    public void increaseRequestCount() {
        requestCount.addAndGet(1);
    }

    public int getRequestCount() {
        return requestCount.intValue();
    }

    public synchronized long getLastSeenTimeStamp() {
        return lastSeenTimeStamp;
    }

    /**
     * Older or equal values are ignored, so out-of-order updates cannot move the time back: with
     * 500 stored, a call with 400 leaves 500.
     */
    public synchronized void setLastSeenTimeStamp(long lastSeenTimeStamp) {
        if (this.lastSeenTimeStamp < lastSeenTimeStamp) {
            this.lastSeenTimeStamp = lastSeenTimeStamp;
        }
    }

    public synchronized long getFirstSeenTimeStamp() {
        return firstSeenTimeStamp;
    }

    /**
     * Unlike the last-seen setter, this overwrites unconditionally.
     */
    public synchronized void setFirstSeenTimeStamp(long firstSeenTimeStamp) {
        this.firstSeenTimeStamp = firstSeenTimeStamp;
    }

    public String getHybridAgentType() {
        return hybridAgentType;
    }

    public String getHybridAgentVersion() {
        return hybridAgentVersion;
    }

    public String getAgentVersion() {
        return agentVersion;
    }

    public void setHybridAgentType(String hybridAgentType) {
        this.hybridAgentType = hybridAgentType;
    }

    public void setHybridAgentVersion(String hybridAgentVersion) {
        this.hybridAgentVersion = hybridAgentVersion;
    }

    public void setAgentVersion(String agentVersion) {
        this.agentVersion = agentVersion;
    }

    @Override
    public int compareTo(MobileAppBuildDetails o) {
        // Orders by live plus historical counts: live 3 with series "2,5" totals 10 and sorts
        // after a build totalling 9; ties fall to the string comparison, which matches equals.
        if (getTotalRequestCount() != o.getTotalRequestCount()) {
            return Integer.compare(getTotalRequestCount(), o.getTotalRequestCount());
        }

        // If it's the same count, sort by the full string
        return toString().compareTo(o.toString());
    }

    @Override
    public boolean equals(Object object) {
        // Any subclass passes this check; the result then depends only on the two toString
        // outputs, so objects differing only in internalId, which toString omits, are equal.
        if (object == null || !(object instanceof MobileAppBuildDetails)) {
            return false;
        }

        // compare the full string
        return toString().equals(object.toString());
    }

    @Override
    public String toString() {
        // The fields listed here define equality, hashing and the compareTo tie-break, so adding
        // or removing one changes all three; requestCount prints the counter's current value.
        return "MobileAppBuildDetails{" +
                "accountName='" + accountName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", platform=" + platform +
                ", mobileAppName='" + mobileAppName + '\'' +
                ", mobileAppVersion='" + mobileAppVersion + '\'' +
                ", requestCount='" + requestCount + '\'' +
                ", timeSeriesRequestCount='" + timeSeriesRequestCount + '\'' +
                ", packageExists='" + packageExists + '\'' +
                ", buildGuid='" + buildGuid + '\'' +
                ", timeSeriesRequestCountTimeStamp='" + timeSeriesRequestCountTimeStamp +'\'' +
                ", lastSeenTimeStamp='" + lastSeenTimeStamp + '\'' +
                ", firstSeenTimeStamp='" + firstSeenTimeStamp + '\'' +
                ", hybridAgentType='" + hybridAgentType + '\'' +
                ", hybridAgentVersion='" + hybridAgentVersion +'\'' +
                ", agentVersion='" + agentVersion + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Because the string includes the live request count, the hash changes whenever the
        // counter changes.
        return toString().hashCode();
    }

    /**
     * Adds each series entry to the live counter: live 2 with "4,0,7" gives 13. On a non-numeric
     * entry the sum keeps entries parsed before it and drops the rest, so "4,x,7" gives 6, and the
     * object is logged.
     */
    private int getTotalRequestCount() {
        int totalRequestCount = requestCount.get();
        try {
            if (!StringUtils.isEmpty(timeSeriesRequestCount)) {
                String[] rollups = timeSeriesRequestCount.split(",");
                for (String rollup : rollups) {
                    totalRequestCount += Integer.parseInt(rollup);
                }
            }
        } catch (NumberFormatException nfe) {
            logger.error("Corrupted timeSeriesRequestCount data. " + ReflectionToStringBuilder.toString(this), nfe);
        }

        return totalRequestCount;
    }

    public boolean isActive(int timeSeriesRequestCountRollupTimes, long rollupIntervalInMS) {
        if (getLastSeenTimeStamp() > 0) {
            // The long interval widens the product, so 7 intervals of 86,400,000 ms give
            // 604,800,000 ms without int overflow.
            long rollupPeriodMS = timeSeriesRequestCountRollupTimes * rollupIntervalInMS;
            
            // Seen within the last rollup period counts as active regardless of the counts.
            if (getLastSeenTimeStamp() > System.currentTimeMillis() - rollupPeriodMS) {
                return true;
            }
        }

        // Requests already counted in the current interval also make the build active.
        if (requestCount.get() > 0) {
            return true;
        }

        try {
            if (!StringUtils.isEmpty(timeSeriesRequestCount)) {
                final String[] rollups = timeSeriesRequestCount.split(",");
                // The series decides only when it holds exactly the expected number of entries:
                // any positive entry means active, all zeros means inactive.
                if (rollups.length == timeSeriesRequestCountRollupTimes) {
                    for (String rollup : rollups) {
                        if (Integer.parseInt(rollup) > 0) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        } catch (NumberFormatException nfe) {
            logger.error("Corrupted timeSeriesRequestCount data. " + ReflectionToStringBuilder.toString(this), nfe);
        }

        // A null, empty, short, long or unparseable series falls through to active, so only a full
        // all-zero history marks a build inactive.
        return true;
    }

}
