/*
 * Tracks one build's usage: a live request counter held in an AtomicInteger, a comma-separated
 * history of earlier counts, and first and last seen timestamps read and written under the
 * object's monitor. Ordering puts builds with fewer total requests first, where the total adds the
 * live counter to every number in the history, and ties fall back to the string form. Equality and
 * hashing both go through toString, so every printed field, the live counter included, takes part,
 * while internalId is not printed and so is ignored. isActive combines the last seen time, the
 * live counter and the history to decide whether a build still counts as in use.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class MobileAppBuildDetails extends MobileAppBuild implements Comparable<MobileAppBuildDetails> {
    public String internalId;
    public String accountName;
    /**
     * Comma-separated counts, one per earlier rollup interval;
     * MobilePackageStoreUtil.rollupBuildRequestCount writes the newest first, and
     * getTotalRequestCount and isActive parse every token as an int.
     */
    public String timeSeriesRequestCount;
    public long timeSeriesRequestCountTimeStamp;
    public boolean packageExists;
    public String hybridAgentType;
    public String hybridAgentVersion;
    public String agentVersion;
    // those two timestamps are milliseconds passed since January 1, 1970
    private long lastSeenTimeStamp;
    private long firstSeenTimeStamp = 0;
    /**
     * Live count kept apart from the history; atomic so concurrent increaseRequestCount calls need
     * no lock, and final so the constructor and setter change its value rather than replace it.
     */
    private final AtomicInteger requestCount = new AtomicInteger(0);
    private static final Logger logger = LoggerFactory.getLogger(MobileAppBuildDetails.class.getName());

    public MobileAppBuildDetails() {
    }

    public MobileAppBuildDetails(String internalId, String accountName, String appKey, String platform, String mobileAppName,
                                 String mobileAppVersion, String buildGuid, int requestCount, String timeSeriesRequestCount,
                                 long timeSeriesRequestCountTimeStamp, boolean packageExists, long lastSeenTimeStamp, long firstSeenTimeStamp,
                                 String hybridAgentType, String hybridAgentVersion, String agentVersion ) {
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
        return this.requestCount.intValue();
    }

    synchronized public long getLastSeenTimeStamp() {
        return lastSeenTimeStamp;
    }

    synchronized public void setLastSeenTimeStamp(long lastSeenTimeStamp) {
        // Only moves forward, so late or out-of-order updates cannot pull the time back: with 5000
        // stored, a call with 4000 keeps 5000 and a call with 6000 stores 6000.
        if (this.lastSeenTimeStamp < lastSeenTimeStamp) {
            this.lastSeenTimeStamp = lastSeenTimeStamp;
        }
    }

    synchronized public long getFirstSeenTimeStamp() {
        return firstSeenTimeStamp;
    }

    synchronized public void setFirstSeenTimeStamp(long firstSeenTimeStamp) {
        // Unlike setLastSeenTimeStamp this overwrites unconditionally, even with an earlier value.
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
    public int compareTo(MobileAppBuildDetails that) {
        if (this.getTotalRequestCount() != that.getTotalRequestCount()) {
            // Ascending by total, so the build with fewer requests sorts first; for example totals
            // 10 and 4 give 6, placing the second build ahead.
            return (this.getTotalRequestCount() - that.getTotalRequestCount());
        }
        // Equal totals are broken by the printed form, so compareTo returns 0 exactly when equals
        // is true.
        return this.toString().compareTo(that.toString());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof MobileAppBuildDetails)) {
            return false;
        }

        // Two builds match only if every printed field matches, including the live counter and
        // both timestamps.
        return this.toString().equals(other.toString());
    }

    @Override
    public String toString() {
        return "MobileAppBuildDetails{" +
                "accountName='" + accountName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", platform=" + platform +
                ", mobileAppName='" + mobileAppName + '\'' +
                ", mobileAppVersion='" + mobileAppVersion + '\'' +
                ", requestCount='" + requestCount.intValue() + '\'' +
                ", timeSeriesRequestCount='" + timeSeriesRequestCount + '\'' +
                ", packageExists='" + packageExists + '\'' +
                ", buildGuid='" + buildGuid + '\'' +
                ", timeSeriesRequestCountTimeStamp='" + timeSeriesRequestCountTimeStamp + '\'' +
                ", lastSeenTimeStamp='" + lastSeenTimeStamp + '\'' +
                ", firstSeenTimeStamp='" + firstSeenTimeStamp + '\'' +
                ", hybridAgentType='" + hybridAgentType + '\'' +
                ", hybridAgentVersion='" + hybridAgentVersion + '\'' +
                ", agentVersion='" + agentVersion + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * Example: live count 3 with history "2,5" gives 10. If a token is not an integer the error is
     * logged and the sum reached before it is returned, so live 3 with "2,x" gives 5.
     */
    private int getTotalRequestCount() {
        int totalRequestCount = requestCount.get();
        try {
            if (!StringUtils.isEmpty(this.timeSeriesRequestCount)) {
                String[] tokens = this.timeSeriesRequestCount.split(",");
                for (String token : tokens) {
                    totalRequestCount += Integer.parseInt(token);
                }
            }
        } catch (NumberFormatException e) {
            logger.error("Corrupted timeSeriesRequestCount data. " + ReflectionToStringBuilder.toString(this), e);
        }

        return totalRequestCount;
    }

    /**
     * A build is inactive only when it was not seen within the window, its live count is zero, and
     * its history holds exactly the expected number of entries, all parsable and none positive;
     * every other case, including a corrupt history, keeps it active.
     */
    public boolean isActive(int timeSeriesRequestCountRollupTimes, long rollupIntervalInMS) {
        if (getLastSeenTimeStamp() > 0) {
            // The window covers the whole history; for example 7 slots of 86 400 000 ms each span
            // 604 800 000 ms, and the int is widened to long before multiplying.
            long rollupPeriodMS = timeSeriesRequestCountRollupTimes * rollupIntervalInMS;
            if (getLastSeenTimeStamp() > (System.currentTimeMillis() - rollupPeriodMS)) {
                return true;
            }
        }

        if (requestCount.get() > 0) {
            return true;
        }

        try {
            // No history yet, as for a build never rolled up, counts as active.
            if (StringUtils.isEmpty(this.timeSeriesRequestCount)) {
                return true;
            }

            String[] tokens = this.timeSeriesRequestCount.split(",");
            // A history shorter or longer than expected, such as a new build with only two days
            // recorded against seven, counts as active.
            if (tokens.length != timeSeriesRequestCountRollupTimes) {
                return true;
            }

            for (String token : tokens) {
                if (Integer.parseInt(token) > 0) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            logger.error("Corrupted timeSeriesRequestCount data. " + ReflectionToStringBuilder.toString(this), e);
            // Unparsable history keeps the build active rather than letting it be treated as idle.
            return true;
        }

        return false;
    }
}
