/*
 * Groups the sampling settings into one list of account settings and one list of application
 * settings, each entry pairing a name or key with a value. Jackson builds it through the annotated
 * constructor, ignores unknown properties and omits null fields when writing. The media-type
 * constants follow the same plain, JSON, v=1.1 and v=1.2 pattern as the single-setting types.
 */
package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RtaSamplingSettings {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.rtasamplingsettings";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.rtasamplingsettings+json";
    public static final String MEDIA_TYPE_JSON_VERSION_11 = "application/vnd.appd.eum.rtasamplingsettings+json;v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.eum.rtasamplingsettings+json;v=1.2";

    /**
     * These empty-list defaults are replaced by whatever the constructor receives, so they never
     * survive construction.
     */
    private List<RtaSamplingAccountSetting> rtaSamplingAccountSettings = new ArrayList<>();
    private List<RtaSamplingApplicationSetting> rtaSamplingApplicationSettings = new ArrayList<>();

    /**
     * Parameters come application list first, then account list, and are read from the singular
     * JSON keys; an absent key leaves its field null rather than empty.
     */
    @JsonCreator
    public RtaSamplingSettings(@JsonProperty("rtaSamplingApplicationSetting") List<RtaSamplingApplicationSetting> rtaSamplingApplicationSettings,
                               @JsonProperty("rtaSamplingAccountSetting")List<RtaSamplingAccountSetting> rtaSamplingAccountSettings) {
        this.rtaSamplingAccountSettings = rtaSamplingAccountSettings;
        this.rtaSamplingApplicationSettings = rtaSamplingApplicationSettings;
    }

    public List<RtaSamplingAccountSetting> getRtaSamplingAccountSettings() {
        return this.rtaSamplingAccountSettings;
    }

    public List<RtaSamplingApplicationSetting> getRtaSamplingApplicationSettings() {
        return this.rtaSamplingApplicationSettings;
    }

    /**
     * Only the application list has a setter; the account list changes only through the
     * constructor or by changing the list its getter returns.
     */
    public void setRtaSamplingApplicationSettings(List<RtaSamplingApplicationSetting> rtaSamplingApplicationSettings) {
        this.rtaSamplingApplicationSettings = rtaSamplingApplicationSettings;
    }
}
