/*
 * Holds a list of per-application level settings with a last-modified time, built either by
 * Jackson through the annotated constructor or by the nested Builder's build(). Unknown JSON
 * properties are ignored, and equals, hashCode and toString all use both fields.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMApplicationsLevelSettings {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.applicationslevelsettings";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_11 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.2";
    /**
     * The JSON key is eumApplicationsLevelSettings while the Java field is
     * eumApplicationLevelSettings; this annotation and the one on the constructor parameter keep
     * writing and reading on the same key.
     */
    @JsonProperty("eumApplicationsLevelSettings")
    public final List<EUMApplicationLevelSetting> eumApplicationLevelSettings;
    public final DateTime lastModified;

    /**
     * Stores the list exactly as Jackson passes it, null when the property is absent, with no
     * read-only wrapping.
     */
    @JsonCreator
    public EUMApplicationsLevelSettings(@JsonProperty(value = "eumApplicationsLevelSettings") final List<EUMApplicationLevelSetting> eumApplicationLevelSettings,
                                        @JsonProperty(value = "lastModified") final DateTime lastModified) {
        this.eumApplicationLevelSettings = eumApplicationLevelSettings;
        this.lastModified = lastModified;
    }

    public static class Builder {
        /**
         * Starts empty so build() works without a call to withEUMApplicationLevelSettings;
         * lastModified below stays null unless set.
         */
        public List<EUMApplicationLevelSetting> eumApplicationLevelSettings = new LinkedList<>();
        private DateTime lastModified;

        public Builder withLastModified(final DateTime lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public Builder withEUMApplicationLevelSettings(final List<EUMApplicationLevelSetting> eumApplicationLevelSettings) {
            this.eumApplicationLevelSettings = eumApplicationLevelSettings;
            return this;
        }

        /**
         * Returns a read-only view over the builder's list, not a copy, so later changes to that
         * list appear in the result; a null list set earlier makes this throw
         * NullPointerException.
         */
        public EUMApplicationsLevelSettings build() {
            return new EUMApplicationsLevelSettings(Collections.unmodifiableList(eumApplicationLevelSettings),
                    lastModified);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        final EUMApplicationsLevelSettings that = (EUMApplicationsLevelSettings) o;
        return Objects.equals(eumApplicationLevelSettings, that.eumApplicationLevelSettings)
                && Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eumApplicationLevelSettings, lastModified);
    }

    @Override
    public String toString() {
        return "EUMApplicationsLevelSettings{" +
                "eumApplicationsLevelSettings=" + eumApplicationLevelSettings +
                "lastModified=" + lastModified +
                '}';
    }
}
