/*
 * Describes one key/value setting scoped to an application key and an account name. Instances come
 * only from the nested builder or from subclasses, because the constructor is protected. Once
 * built, the fields have no setters. Equality and hashing cover all four fields.
 */
package com.appdynamics.eumcloud.data.domain;

import java.util.Objects;

public class ApplicationLevelSetting {
    private String applicationKey;
    private String accountName;
    private String settingKey;
    private String settingValue;

    /**
     * The nested builder can call this because it is a member of the class; other code must go
     * through the builder.
     */
    protected ApplicationLevelSetting() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getSettingKey() {
        return settingKey;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public static class ApplicationLevelSettingBuilder {
        /**
         * The builder writes directly into one in-progress instance instead of keeping its own
         * copies of the fields.
         */
        ApplicationLevelSetting applicationLevelSetting = new ApplicationLevelSetting();

        public ApplicationLevelSettingBuilder withApplicationKey(final String applicationKey) {
            applicationLevelSetting.applicationKey = applicationKey;
            return this;
        }

        public ApplicationLevelSettingBuilder withAccountName(final String accountName) {
            applicationLevelSetting.accountName = accountName;
            return this;
        }

        public ApplicationLevelSettingBuilder withSettingKey(final String settingKey) {
            applicationLevelSetting.settingKey = settingKey;
            return this;
        }

        public ApplicationLevelSettingBuilder withSettingValue(final String settingValue) {
            applicationLevelSetting.settingValue = settingValue;
            return this;
        }

        /**
         * Hands over the filled instance and starts a fresh empty one, so later with-calls on this
         * builder cannot change an object already returned.
         */
        public ApplicationLevelSetting build() {
            final ApplicationLevelSetting temp = applicationLevelSetting;
            applicationLevelSetting = new ApplicationLevelSetting();

            return temp;
        }
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * ApplicationLevelSetting even when all four fields match.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;

        }
        final ApplicationLevelSetting that = (ApplicationLevelSetting) o;
        return Objects.equals(applicationKey, that.applicationKey) &&
                Objects.equals(accountName, that.accountName) &&
                Objects.equals(settingKey, that.settingKey) &&
                Objects.equals(settingValue, that.settingValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal settings always land in the
        // same hash bucket.
        return Objects.hash(applicationKey, accountName, settingKey, settingValue);
    }

    @Override
    public String toString() {
        return "ApplicationLevelSetting{" +
                "applicationKey='" + applicationKey + '\'' +
                ", accountName='" + accountName + '\'' +
                ", settingKey='" + settingKey + '\'' +
                ", settingValue='" + settingValue + '\'' +
                '}';
    }
}
