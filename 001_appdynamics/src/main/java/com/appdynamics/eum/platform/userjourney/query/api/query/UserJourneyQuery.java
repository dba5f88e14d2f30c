/*
 * Holds a user journey map request: the inherited app key, app name, time range and string/long
 * filters, plus the node the journey starts from and a cap on following steps. JSON input with
 * extra properties is accepted because unknown ones are ignored. equals, hashCode and toString all
 * work over the same eight values.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserJourneyQuery extends UserJourneyMapQueryBase {

    private String entryNodeKey;

    /**
     * Boxed Long, so null stays distinct from zero and carries into equals and hashCode; unlike
     * the int limits of the filter and lookup queries it has no default of 0.
     */
    private Long nextStepsLimit;

    public String getEntryNodeKey() {
        return entryNodeKey;
    }

    public void setEntryNodeKey(String entryNodeKey) {
        this.entryNodeKey = entryNodeKey;
    }

    public Long getNextStepsLimit() {
        return nextStepsLimit;
    }

    public void setNextStepsLimit(Long nextStepsLimit) {
        this.nextStepsLimit = nextStepsLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserJourneyQuery userJourneyQuery = (UserJourneyQuery) o;
        // Fails for any other class, including subclasses, because of the getClass check above.
        return Objects.equals(getAppKey(), userJourneyQuery.getAppKey()) &&
               Objects.equals(getMobileAppName(), userJourneyQuery.getMobileAppName()) &&
               Objects.equals(getStartTime(), userJourneyQuery.getStartTime()) &&
               Objects.equals(getEndTime(), userJourneyQuery.getEndTime()) &&
               Objects.equals(getStringFilters(), userJourneyQuery.getStringFilters()) &&
               Objects.equals(getLongFilters(), userJourneyQuery.getLongFilters()) &&
               Objects.equals(getEntryNodeKey(), userJourneyQuery.getEntryNodeKey()) &&
               Objects.equals(getNextStepsLimit(), userJourneyQuery.getNextStepsLimit());
    }

    @Override
    public int hashCode() {
        // Null entries are accepted, since Objects.hash treats a null element as 0.
        return Objects.hash(getAppKey(), getMobileAppName(), getStartTime(), getEndTime(), getStringFilters(), getLongFilters(), entryNodeKey, nextStepsLimit);
    }

    @Override
    public String toString() {
        return "UserJourneyQuery{" +
                "appKey='" + getAppKey() + '\'' +
                ", mobileAppName='" + getMobileAppName() + '\'' +
                ", startTime=" + getStartTime() +
                ", endTime=" + getEndTime() +
                ", stringFilters=" + getStringFilters() +
                ", longFilters=" + getLongFilters() +
                ", entryNodeKey=" + entryNodeKey +
                ", nextStepsLimit=" + nextStepsLimit +
                '}';
    }

}
