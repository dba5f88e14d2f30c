/*
 * Holds one account's record, mapped to and from JSON. ignoreUnknown lets unknown properties
 * through, and @JsonIgnore keeps the derived flags out of the mapping. String status fields are
 * read through isEnabled, isActive and isInGoodStanding, which also take in the deleted flag and
 * the expiry of the embedded EUMLicense. shouldGC combines days past license expiry with days
 * since deletion. Equality and hashing use only the account name and license key, and toString and
 * toLoggableName keep the full key out of their output.
 */
package com.appdynamics.eumcloud.data.domain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.util.EUMTimeUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Account {
    private static final Logger logger = LoggerFactory.getLogger(Account.class.getName());

    /**
     * Value of crMapFilesGeneration until an upload is recorded; new accounts start with it.
     */
    public static final long CR_MAPPING_NEVER_UPLOADED = -1l;

    /**
     * equals and hashCode call methods on accountName and key, so setting either to null makes
     * them throw NullPointerException.
     */
    private String accountName = "bogus account name";
    private String key = "bogus license key";
    private String globalAccountName = "bogus global account name";
    private long fmmId = -1L;
    private long timestamp = 0;
    private long lastAggregatedMin = 0;
    /**
     * isEnabled treats only the exact string Y as enabled; any other value, including null, counts
     * as disabled.
     */
    private String accountStatus = "Y";  // whether the account is enabled
    private long lastActivityTimestamp = 0;
    /**
     * isActive treats only the exact string Y as active.
     */
    private String activityStatus = "Y";  // whether the account is active
    private long activityVersion = 0;
    /**
     * isInGoodStanding, shouldGC and withExpiration use license with no null check, so it must
     * stay non-null for them.
     */
    public EUMLicense license = new EUMLicense(); // please ensure that license is not null

    public String controllerVersion = "unknown";
    public long controllerEumApiVersion = 0L;

    private long schemaVersion = 0;
    private long crMapFilesGeneration = Account.CR_MAPPING_NEVER_UPLOADED;
    private String analyticsAccountCreated = "N"; //is the analytics account created
    private String resourceTimingEnabled = "N";

    /**
     * Precedence of the source last used to update the license terms.
     */
    private int licenseTermsUpdateSourcePrecedence;

    private boolean deleted = false;
    /**
     * Epoch in UTC by default; shouldGC reads it only when deleted is true.
     */
    private DateTime deletedTime = new DateTime(0L, DateTimeZone.UTC);

    /**
     * Package-private; createTestAccount exposes it, and each with-method returns this so calls
     * can be chained.
     */
    Account(){}

    public static Account createTestAccount() {
        return new Account();
    }

    public Account withAccountName(final String accountName) {
        setAccountName(accountName);
        return this;
    }

    public Account withLicenseKey(final String licenseKey) {
        setKey(licenseKey);
        return this;
    }

    public Account withActivityStatus(String activityStatus) {
        setActivityStatus(activityStatus);
        return this;
    }

    public Account withStatus(String status) {
        setAccountStatus(status);
        return this;
    }

    /**
     * Writes into license.terms, changing the embedded license object in place.
     */
    public Account withExpiration(Date date) {
        license.terms.expirationDate = date;
        return this;
    }

    public Account withLastActivityTimestamp(long value) {
        lastActivityTimestamp = value;
        return this;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @JsonIgnore
    public String getRedactedKey() {
        if (key == null)
            return null;
        // Keeps at most six leading characters and appends three dots: abcdefgh becomes abcdef...
        // and abc becomes abc...; null stays null.
        return key.substring(0, Math.min(key.length(), 6)) + "...";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getLastAggregatedMin() {
        return lastAggregatedMin;
    }

    public void setLastAggregatedMin(long lastAggregatedMin) {
        this.lastAggregatedMin = lastAggregatedMin;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    @JsonIgnore
    public boolean isEnabled() {
        // A deleted account is never enabled, whatever its status string.
        return "Y".equals(getAccountStatus()) && !isDeleted();
    }

    @JsonIgnore
    public boolean isInGoodStanding() {
        // Enabled, active, unexpired license and not deleted must all hold; any one failing gives
        // false.
        return isEnabled() && isActive() && !license.isExpired() && !isDeleted();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account that = (Account) o;

        // Only name and key are compared, so two records that differ in status or license but
        // share both compare equal.
        if (!accountName.equals(that.accountName)) return false;
        if (!key.equals(that.key)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = accountName.hashCode();
        // Combines the same two fields equals uses with the usual 31 multiplier, so equal accounts
        // hash alike.
        result = 31 * result + key.hashCode();
        return result;
    }

    public long getLastActivityTimestamp() {
        return lastActivityTimestamp;
    }

    public void setLastActivityTimestamp(long lastActivityTimestamp) {
        this.lastActivityTimestamp = lastActivityTimestamp;
    }

    public String getActivityStatus() {
        return activityStatus;
    }


    @JsonIgnore
    public boolean isActive() {
        return "Y".equals(getActivityStatus());
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public long getActivityVersion() {
        return activityVersion;
    }

    public void setActivityVersion(long activityVersion) {
        this.activityVersion = activityVersion;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    @JsonIgnore
    public boolean shouldGC(int gcAfterNDays) {
        // Expiry needs strictly more than gcAfterNDays days, while deletion needs at least
        // gcAfterNDays whole days, with toDays truncating; with 30, a record deleted 30.9 days ago
        // qualifies (30 >= 30), one deleted 29.9 days ago does not.
        return license.daysSinceExpiration() > gcAfterNDays ||
                (isDeleted() && TimeUnit.MILLISECONDS.toDays(
                        EUMTimeUtil.getCurrentTime() - getDeletedTime().getMillis()) >= gcAfterNDays);
    }

    @JsonIgnore
    public String toLoggableName() {
        // Built from the redacted key, so the result carries at most six characters of the license
        // key.
        return getRedactedKey() + " (" + getAccountName() + ")";
    }
    
    public long getCrMapFilesGeneration() {
        return crMapFilesGeneration;
    }

    public void setCrMapFilesGeneration(long crMapFilesGeneration) {
        this.crMapFilesGeneration = crMapFilesGeneration;
    }
    
    public String getAnalyticsAccountCreated() {
        return analyticsAccountCreated;
    }

    public void setAnalyticsAccountCreated(String analyticAccountCreated) {
        this.analyticsAccountCreated = analyticAccountCreated;
    }
    public String getResourceTimingEnabled() { return resourceTimingEnabled; }

    public void setResourceTimingEnabled(String resourceTimingEnabled) {  this.resourceTimingEnabled = resourceTimingEnabled; }


    /**
     * Synthetic Scheduling must be enabled in one of the two ways, either private agent monitors are enabled,
     * or synthetic hosted scheduling is enabled.
     */
    @JsonIgnore
    public boolean isSynthSchedulingEnabled() {
        // Either license permission is enough; a null license gives false instead of throwing.
        if (license != null) {
            // 1. EUM License must have synth scheduling allowed, or
            if (license.shouldAllowSyntheticHostedScheduling())
                return true;

            // 2. have private agent monitors enabled
            if (license.shouldAllowPrivateAgentUse())
                return true;
        }

        return false;
    }
    
    public String getGlobalAccountName() {
        return globalAccountName;
    }
    
    public void setGlobalAccountName(String globalAccountName) {
        this.globalAccountName = globalAccountName;
    }
    
    public long getFmmId() {
        return fmmId;
    }
    
    public void setFmmId(final long fmmId) {
        this.fmmId = fmmId;
    }

    public int getLicenseTermsUpdateSourcePrecedence() {
        return licenseTermsUpdateSourcePrecedence;
    }

    public void setLicenseTermsUpdateSourcePrecedence(int licenseTermsUpdateSourcePrecedence) {
        this.licenseTermsUpdateSourcePrecedence = licenseTermsUpdateSourcePrecedence;
    }

    /**
     * Deleted accounts are treated as if they do not exist
     */
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public DateTime getDeletedTime() {
        return deletedTime;
    }

    public void setDeletedTime(DateTime deletedTime) {
        this.deletedTime = deletedTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Account");
        sb.append("{accountName='").append(accountName).append('\''); //General info
        sb.append(", globalAccountName='").append(globalAccountName).append('\'');
        // The key is replaced by a fixed marker so the string can go to logs.
        sb.append(", key='").append("[FILTERED]").append('\'');
        sb.append(", timestamp=").append(timestamp);
        sb.append(", lastAggregatedMin=").append(lastAggregatedMin);
        sb.append(", accountStatus='").append(accountStatus).append('\''); //Internal info
        sb.append(", activityStatus='").append(activityStatus).append('\'');
        sb.append(", lastActivityTimestamp=").append(lastActivityTimestamp);
        sb.append(", activityVersion='").append(activityVersion).append('\'');
        sb.append(", controllerEumApiVersion='").append(controllerEumApiVersion).append('\'');
        sb.append(", controllerVersion='").append(controllerVersion).append('\'');
        sb.append(", crMapFilesGeneration='").append(crMapFilesGeneration).append("'");
        sb.append(", analyticAccountCreated='").append(analyticsAccountCreated).append("'");
        sb.append(", licenseTermsUpdateSourcePrecedence='").append(licenseTermsUpdateSourcePrecedence).append("'");
        sb.append(", deleted=").append(deleted);
        // The license, schema version, fmmId and resource timing flag are left out of this text.
        sb.append(", deletedTime='").append(deletedTime);
        sb.append('}');
        return sb.toString();
    }
}
