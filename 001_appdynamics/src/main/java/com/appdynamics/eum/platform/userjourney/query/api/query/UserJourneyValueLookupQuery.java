/*
 * Describes a value lookup for one field of an application: the field to search, a hint word to
 * match against and a maximum number of results, on top of the inherited app key and mobile app
 * name. Unlike the filter and map queries, it carries no @JsonIgnoreProperties annotation.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.Objects;

public class UserJourneyValueLookupQuery extends UserJourneyQueryBase {

    private String fieldName;

    private String hintWord;

    /**
     * Defaults to 0 when unset, since it is a primitive int.
     */
    private int limit;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getHintWord() {
        return hintWord;
    }

    public void setHintWord(String hintWord) {
        this.hintWord = hintWord;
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
        UserJourneyValueLookupQuery userJourneyQuery = (UserJourneyValueLookupQuery) o;
        // Covers the same five values as hashCode; the two must stay matched for use in hash-based
        // collections.
        return Objects.equals(getAppKey(), userJourneyQuery.getAppKey()) &&
               Objects.equals(getMobileAppName(), userJourneyQuery.getMobileAppName()) &&
               Objects.equals(getFieldName(), userJourneyQuery.getFieldName()) &&
               Objects.equals(getHintWord(), userJourneyQuery.getHintWord()) &&
               Objects.equals(getLimit(), userJourneyQuery.getLimit());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getAppKey(), getMobileAppName(), fieldName, hintWord, limit);
    }

    @Override
    public String toString() {
        return "UserJourneyQuery{" +
                "appKey='" + getAppKey() + '\'' +
                ", mobileAppName='" + getMobileAppName() + '\'' +
                ", fieldName=" + fieldName +
                ", hintWord=" + hintWord +
                ", limit=" + limit +
                '}';
    }

}
