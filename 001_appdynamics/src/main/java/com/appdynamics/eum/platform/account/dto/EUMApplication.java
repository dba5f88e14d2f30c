/*
 * Immutable JSON bean for an application, holding its key, name, account and a Status. Jackson
 * builds it through the private @JsonCreator constructor, and code builds it through Builder,
 * which calls the same constructor. Both paths leave the public final fields fixed from then on.
 * Status parsing maps unrecognized text to INVALID instead of failing the read. Equality and
 * hashing use only the key, name and account, so two instances that differ only in status are
 * equal.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * JSON representation of an EUM application resource.
 *
 * Example JSON:
 *     {
 *         "applicationKey": "aaa-bbb-ccc",
 *         "applicationName": "My Mobile App",
 *         "accountName": "sample-account"
 *     }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMApplication {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.application";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_1 = MEDIA_TYPE_JSON + ";v=1.0";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.1";

    /**
     * Private, so outside code can create instances only through Jackson or Builder.
     */
    @JsonCreator
    private EUMApplication(@JsonProperty(value = "applicationKey") String applicationKey
        , @JsonProperty(value = "applicationName") String applicationName
        , @JsonProperty(value = "accountName") String accountName, @JsonProperty(value = "status") Status status) {
        this.applicationKey = applicationKey;
        this.applicationName = applicationName;
        this.accountName = accountName;
        this.status = status;
    }

    public enum Status {
        ACTIVE,
        INACTIVE,
        DISABLED,
        INVALID;

        /** Unknown values map to INVALID. */
        @JsonCreator
        public static Status forValue(String value) {
            for(Status v : Status.values()) {
                if(v.name().equals(value)) {
                    return v;
                }
            }

            return INVALID;
        }
    }

    public final String applicationKey;
    public final String applicationName;
    public final String accountName;
    public final Status status;


    /**
     * A null status gives false, because DISABLED.equals(null) is false.
     */
    public boolean isDisabled() {
        return Status.DISABLED.equals(status);
    }

    public static class Builder {

        private String applicationKey;
        private String applicationName;
        private String accountName;
        /**
         * Defaults to DISABLED, so an application built without calling withStatus reports
         * isDisabled() as true.
         */
        private Status status = Status.DISABLED;

        public Builder withApplicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
            return this;
        }
        public Builder withApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }
        public Builder withAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }
        public Builder withStatus(Status status) {
            this.status = status;
            return this;
        }
        /**
         * Each build creates a new instance from the current fields, so one Builder can produce
         * several applications.
         */
        public EUMApplication build() {
            return new EUMApplication(applicationKey, applicationName, accountName, status);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EUMApplication that = (EUMApplication) o;

        // Status is left out, so a DISABLED and an ACTIVE instance with the same key, name and
        // account are equal and hash alike.
        return Objects.equals(applicationKey, that.applicationKey) &&
                Objects.equals(applicationName, that.applicationName) &&
                Objects.equals(accountName, that.accountName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationKey, applicationName, accountName);
    }

    @Override
    public String toString() {
        return "EUMApplication{" +
                "status=" + status +
                "applicationKey='" + applicationKey + '\'' +
                "applicationName='" + applicationName + '\'' +
                "accountName='" + accountName + '\'' +
                "}";
    }
}
