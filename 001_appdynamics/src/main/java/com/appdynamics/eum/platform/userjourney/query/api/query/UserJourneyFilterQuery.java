/*
 * Describes a request for the filter choices of one application: which fields to return and how
 * many entries, scoped by the app key and mobile app name from the base class. Unknown JSON
 * properties are skipped when it is read.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserJourneyFilterQuery extends UserJourneyQueryBase {

    private List<String> filterFields;

    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    private int limit;

    public List<String> getFilterFields() {
        return filterFields;
    }

    public void setFilterFields(List<String> filterFields) {
        this.filterFields = filterFields;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserJourneyFilterQuery userJourneyQuery = (UserJourneyFilterQuery) o;
        // Compares the same four values that hashCode hashes; keep both lists in step when adding
        // a field.
        return Objects.equals(getAppKey(), userJourneyQuery.getAppKey()) &&
               Objects.equals(getMobileAppName(), userJourneyQuery.getMobileAppName()) &&
               Objects.equals(getFilterFields(), userJourneyQuery.getFilterFields()) &&
               Objects.equals(getLimit(), userJourneyQuery.getLimit());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAppKey(), getMobileAppName(), filterFields, limit);
    }

    @Override
    public String toString() {
        return "UserJourneyQuery{" +
                "appKey='" + getAppKey() + '\'' +
                ", mobileAppName='" + getMobileAppName() + '\'' +
                ", filterFields=" + filterFields +
                ", limit=" + limit +
                '}';
    }

}
