/*
 * Carries the parameters of a user journey map request tied to one saved custom view. It adds a
 * performance-details switch and a view id to the app key, app name, time range and string/long
 * filters read through inherited getters. Equality, hashing and the text form all cover the same
 * eight values, so two queries built from identical inputs compare equal and hash alike.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.Objects;

public class UserJourneyCustomViewQuery extends UserJourneyMapQueryBase {

    /**
     * Primitive, so it defaults to false and can never be null; equals compares it through
     * Objects.equals on the boxed values.
     */
    private boolean performanceDetailsFlag;

    private String customViewId;

    public boolean getPerformanceDetailsFlag() {
        return performanceDetailsFlag;
    }

    public void setPerformanceDetailsFlag(boolean performanceDetailsFlag) {
        this.performanceDetailsFlag = performanceDetailsFlag;
    }

    public String getCustomViewId() {
        return customViewId;
    }

    public void setCustomViewId(String customViewId) {
        this.customViewId = customViewId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserJourneyCustomViewQuery userJourneyQuery = (UserJourneyCustomViewQuery) o;
        // The getClass check above means a subclass instance never equals this type. Any field
        // added here must also go into hashCode, or equal queries could hash differently.
        return Objects.equals(getAppKey(), userJourneyQuery.getAppKey()) &&
               Objects.equals(getMobileAppName(), userJourneyQuery.getMobileAppName()) &&
               Objects.equals(getStartTime(), userJourneyQuery.getStartTime()) &&
               Objects.equals(getEndTime(), userJourneyQuery.getEndTime()) &&
               Objects.equals(getPerformanceDetailsFlag(), userJourneyQuery.getPerformanceDetailsFlag()) &&
               Objects.equals(getCustomViewId(), userJourneyQuery.getCustomViewId()) &&
               Objects.equals(getStringFilters(), userJourneyQuery.getStringFilters()) &&
               Objects.equals(getLongFilters(), userJourneyQuery.getLongFilters());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAppKey(), getMobileAppName(), getStartTime(), getEndTime(), performanceDetailsFlag, customViewId, getStringFilters(), getLongFilters());
    }

    @Override
    public String toString() {
        return "UserJourneyQuery{" +
                "appKey='" + getAppKey() + '\'' +
                ", mobileAppName='" + getMobileAppName() + '\'' +
                ", startTime=" + getStartTime() +
                ", endTime=" + getEndTime() +
                ", performanceDetailsFlag=" + performanceDetailsFlag +
                ", customViewId=" + customViewId +
                ", stringFilters=" + getStringFilters() +
                ", longFilters=" + getLongFilters() +
                '}';
    }

}
