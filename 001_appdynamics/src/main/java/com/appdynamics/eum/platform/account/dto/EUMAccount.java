/*
 * Carries one account's name, controller version and numeric id between JSON and Java as a mutable
 * bean with chained with-setters. Unknown JSON properties are ignored on read and null fields are
 * omitted on write. Equality and hashing use all three fields.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

/**
 * JSON representation of an EUM account resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMAccount {

    /**
     * Vendor media types; the latest resolves to application/vnd.appd.eum.account+json;v=1.0.
     */
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    /** Name of the account. */
    public String accountName;

    /** Version of the Controller. */
    public String controllerVersion;

    /** Numeric FMM id of the account. */
    public Long fmmId;

    /**
     * Each with-method sets one field and returns this, so calls chain, as in new
     * EUMAccount().withAccountName("a").withFmmId(1L).
     */
    public EUMAccount withAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public EUMAccount withControllerVersion(String controllerVersion) {
        this.controllerVersion = controllerVersion;
        return this;
    }

    public EUMAccount withFmmId(Long fmmId) {
        this.fmmId = fmmId;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EUMAccount that = (EUMAccount) o;

        // Objects.equals treats two null fields as equal, so two freshly created accounts compare
        // equal.
        return Objects.equals(accountName, that.accountName) &&
                Objects.equals(controllerVersion, that.controllerVersion) &&
                Objects.equals(fmmId, that.fmmId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountName, controllerVersion, fmmId);
    }

    @Override
    public String toString() {
        // fmmId is printed inside quotes even though it is a number, and a null id prints as
        // 'null'.
        return "EUMAccount{" +
                "accountName='" + accountName + '\'' +
                ", controllerVersion='" + controllerVersion + '\'' +
                ", fmmId='" + fmmId + '\'' +
                '}';
    }
}
