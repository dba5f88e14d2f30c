/*
 * Carries one application-level setting, a string value tied to an app key, as JSON; Jackson
 * builds it through the annotated constructor, drops unknown incoming properties and leaves null
 * fields out when writing.
 */
package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ApplicationLevelSettingDto {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.applicationlevelsetting";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    /**
     * The media type constants build on each other, so the latest form reads
     * application/vnd.appd.eum.applicationlevelsetting+json;v=1.2.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_11 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.2";

    public String appKey;
    public String value;

    @JsonCreator
    public ApplicationLevelSettingDto(@JsonProperty("appKey") String appKey,
                                      @JsonProperty("value") String value) {
        this.appKey = appKey;
        this.value = value;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getValue() {
        return value;
    }
}
