/*
 * Holds one application record that Jackson builds from JSON, with state kept as raw strings and
 * times. Callers set fields through setters or through chainable with-methods that return the same
 * instance. The boolean checks turn the "Y" flags and the last registration time into answers.
 * hasLastRegistrationPassedThreshold compares that time against the current clock.
 */
package com.appdynamics.eumcloud.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Unknown JSON properties are dropped without error, so a misspelt key in the payload is silently
 * lost rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Application {
    /**
     * Zero milliseconds in UTC; a registration equal to this value counts as never registered when
     * the threshold is checked.
     */
    private static final DateTime EPOCH = new DateTime(0L, DateTimeZone.UTC);

    private String applicationKey;
    /**
     * The JSON key comes from the getter spelling, so it is "applicaitonName" as written here.
     */
    private String applicaitonName;
    private String accountName;
    private String status;
    private String aggregationStatus;
    private long lastAggregatedMinute;
    private String activityStatus;
    /**
     * Starts empty rather than null, so the threshold check can call isPresent without guarding;
     * setters can still replace it with whatever they are given.
     */
    private Optional<DateTime> lastRegistration = Optional.empty();
    private boolean deleted;

    /**
     * Each with-method mutates this instance and returns it, allowing calls to be chained, for
     * example new Application().withApplicationKey(k).withStatus("Y").
     */
    public Application withApplicationKey(final String applicationKey) {
        setApplicationKey(applicationKey);
        return this;
    }

    public Application withApplicationName(final String applicationName) {
        setApplicaitonName(applicationName);
        return this;
    }

    public Application withAccountName(final String accountName) {
        setAccountName(accountName);
        return this;
    }

    public Application withActivityStatus(final String activityStatus) {
        setActivityStatus(activityStatus);
        return this;
    }

    public Application withStatus(final String status) {
        setStatus(status);
        return this;
    }

    public Application withLastRegistration(final Optional<DateTime> value) {
        this.lastRegistration = value;
        return this;
    }

    public String getAggregationStatus() {
        return aggregationStatus;
    }

    public void setAggregationStatus(final String aggregationStatus) {
        this.aggregationStatus = aggregationStatus;
    }

    public long getLastAggregatedMinute() {
        return lastAggregatedMinute;
    }

    public void setLastAggregatedMinute(final long lastAggregatedMinute) {
        this.lastAggregatedMinute = lastAggregatedMinute;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getApplicaitonName() {
        return applicaitonName;
    }

    public void setApplicaitonName(String applicaitonName) {
        this.applicaitonName = applicaitonName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Ignored by Jackson, so no derived "active" property appears in JSON; only the exact string
     * "Y" counts, and null or "y" gives false.
     */
    @JsonIgnore
    public boolean isActive() {
        return "Y".equals(activityStatus);
    }

    @JsonIgnore
    public boolean isEnabled() {
        return "Y".equals(status);
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Optional<DateTime> getLastRegistration() {
        return lastRegistration;
    }

    public void setLastRegistration(final Optional<DateTime> lastRegistration) {
        this.lastRegistration = lastRegistration;
    }

    /**
     * Answers false when no registration is known, whether the Optional is empty or holds the
     * epoch sentinel, so unknown applications are never reported as past the threshold.
     */
    public boolean hasLastRegistrationPassedThreshold(final long inactiveThresholdHours) {
        if (!lastRegistration.isPresent() ||
                EPOCH.equals(lastRegistration.get())) {
            return false;
        }
        final long now = System.currentTimeMillis();

        // The comparison is strict: with a threshold of 24 hours (86,400,000 ms), a registration
        // exactly 24 hours old gives false and one 25 hours old gives true.
        return ((now - lastRegistration.get().getMillis()) > TimeUnit.HOURS.toMillis(inactiveThresholdHours));
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public String toString() {
        return "Application{" +
                "key='" + applicationKey + '\'' +
                ", name='" + applicaitonName + '\'' +
                ", accountName='" + accountName + '\'' +
                ", status='" + status + '\'' +
                ", aggregationStatus='" + aggregationStatus + '\'' +
                ", lastAggregatedMinute=" + lastAggregatedMinute +
                ", activityStatus='" + activityStatus + '\'' +
                ", lastRegistration=" + lastRegistration +
                ", deleted=" + deleted +
                '}';
    }
}
