/*
 * Immutable JSON bean for one application-level setting, holding an application key, an account
 * name and a key-value pair whose value is kept as text. Jackson creates it through the private
 * @JsonCreator constructor, and code creates it through Builder, which calls the same constructor.
 * Both paths fill the same public final fields. Unknown properties are ignored on read, and null
 * fields are omitted on write. All four fields take part in equality and hashing.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * JSON representation of an application level setting resource.
 *
 * Example JSON:
 *     {
 *         "applicationKey": "aaa-bbb-ccc",
 *         "accountName": "sample-account",
 *         "settingKey": "someSetting",
 *         "settingValue": "true"
 *     }
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMApplicationLevelSetting {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.applicationlevelsetting";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    /**
     * The class has two media type versions: v=1.0 and the latest, v=1.1.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_1 = MEDIA_TYPE_JSON + ";v=1.0";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.1";

    /**
     * Any property missing from the JSON leaves its field null; nothing here checks for required
     * values.
     */
    @JsonCreator
    private EUMApplicationLevelSetting(@JsonProperty(value = "applicationKey") String applicationKey
        , @JsonProperty(value = "accountName") String accountName
        , @JsonProperty(value = "settingKey") String settingKey
        , @JsonProperty(value = "settingValue") String settingValue) {
        this.applicationKey = applicationKey;
        this.accountName = accountName;
        this.settingKey = settingKey;
        this.settingValue = settingValue;
    }

    public final String applicationKey;
    public final String accountName;
    public final String settingKey;
    /**
     * settingValue stays a string even for non-text settings, such as "true" in the example above;
     * this class does not parse it.
     */
    public final String settingValue;

    /**
     * Builder fields start null, so calling build() with no setters yields a setting whose four
     * fields are all null.
     */
    public static class Builder {

        private String applicationKey;
        private String accountName;
        private String settingKey;
        private String settingValue;

        public Builder withApplicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
            return this;
        }
        public Builder withAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }
        public Builder withSettingKey(String settingKey) {
            this.settingKey = settingKey;
            return this;
        }
        public Builder withSettingValue(String settingValue) {
            this.settingValue = settingValue;
            return this;
        }
        public EUMApplicationLevelSetting build() {
            return new EUMApplicationLevelSetting(applicationKey, accountName, settingKey, settingValue);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EUMApplicationLevelSetting that = (EUMApplicationLevelSetting) o;

        // Two settings are equal only when all four fields match, and two null fields count as
        // matching.
        return Objects.equals(applicationKey, that.applicationKey)
            && Objects.equals(accountName, that.accountName)
            && Objects.equals(settingKey, that.settingKey)
            && Objects.equals(settingValue, that.settingValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationKey, accountName, settingKey, settingValue);
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, and a null field prints as null inside them, as in
        // settingValue='null'.
        final StringBuilder sb = new StringBuilder("EUMApplicationLevelSetting{");
        sb.append("applicationKey='").append(applicationKey).append('\'');
        sb.append(", accountName='").append(accountName).append('\'');
        sb.append(", settingKey='").append(settingKey).append('\'');
        sb.append(", settingValue='").append(settingValue).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
