/*
 * Carries one account-level sampling setting as an account name paired with a string value.
 * Jackson builds it through the annotated constructor, ignores unknown JSON properties when
 * reading, and leaves null fields out when writing. The media-type constants give a vendor type in
 * plain, JSON, v=1.1 and v=1.2 forms, with v=1.2 named the latest.
 */
package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RtaSamplingAccountSetting {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.rtasamplingaccountsetting";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.rtasamplingaccountsetting+json";
    public static final String MEDIA_TYPE_JSON_VERSION_11 = "application/vnd.appd.eum.rtasamplingaccountsetting+json;v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.rtasamplingaccountsetting+json;v=1.2";

    public String accountName;
    public String value;

    /**
     * Jackson maps the accountName and value JSON keys to these parameters; a key missing from the
     * input arrives as null.
     */
    @JsonCreator
    public RtaSamplingAccountSetting(@JsonProperty("accountName") String accountName, @JsonProperty("value") String value) {
        this.accountName = accountName;
        this.value = value;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getValue() {
        return value;
    }
}
