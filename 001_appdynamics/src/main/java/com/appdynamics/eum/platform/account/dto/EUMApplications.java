/*
 * Carries a set of EUM applications with a last-modified time as a JSON payload: Jackson builds it
 * through the annotated constructor, while Java callers fill the nested Builder and call build().
 * Besides the main eumApplications list it keeps four deprecated lists by status, which travel
 * through JSON and the builder but take no part in equals, hashCode or toString. Unknown JSON
 * properties are ignored, and the media-type constants name the versions of this payload.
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
public class EUMApplications {
    /**
     * Each constant extends the one before, so the latest type reads
     * application/vnd.appd.eum.applications+json;v=1.2 and the 1.1 type differs only in its
     * version suffix.
     */
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.applications";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_11 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.2";
    public final List<EUMApplication> eumApplications;
    @Deprecated
    public final List<EUMApplication> active;
    @Deprecated
    public final List<EUMApplication> inactive;
    @Deprecated
    public final List<EUMApplication> disabled;
    @Deprecated
    public final List<EUMApplication> deleted;
    public final DateTime lastModified;

    /**
     * Jackson passes each named property here, and a property absent from the JSON arrives as
     * null. The lists are stored as given, not wrapped, so a deserialized instance may hold
     * mutable or null lists, unlike one made by build().
     */
    @JsonCreator
    public EUMApplications(@JsonProperty(value = "eumApplications") final List<EUMApplication> eumApplications,
                           @JsonProperty(value = "active") final List<EUMApplication> active,
                           @JsonProperty(value = "inactive") final List<EUMApplication> inactive,
                           @JsonProperty(value = "disabled") final List<EUMApplication> disabled,
                           @JsonProperty(value = "deleted") final List<EUMApplication> deleted,
                           @JsonProperty(value = "lastModified") final DateTime lastModified) {
        this.eumApplications = eumApplications;
        this.active = active;
        this.inactive = inactive;
        this.disabled = disabled;
        this.deleted = deleted;
        this.lastModified = lastModified;
    }

    public static class Builder {
        /**
         * The public lists start empty so build() succeeds even when no with method was called;
         * lastModified, by contrast, stays null until withLastModified sets it.
         */
        public List<EUMApplication> eumApplications = new LinkedList<>();
        @Deprecated
        public List<EUMApplication> deleted = new LinkedList<>();
        @Deprecated
        public List<EUMApplication> active = new LinkedList<>();
        @Deprecated
        public List<EUMApplication> inactive = new LinkedList<>();
        @Deprecated
        public List<EUMApplication> disabled = new LinkedList<>();
        private DateTime lastModified;

        public Builder withLastModified(final DateTime lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        @Deprecated
        public Builder withActiveApplications(final List<EUMApplication> newList) {
            // Replaces the list instead of appending to it; a null argument here or in any other
            // list setter makes build() throw NullPointerException.
            this.active = newList;
            return this;
        }

        @Deprecated
        public Builder withInactiveApplications(final List<EUMApplication> newList) {
            this.inactive = newList;
            return this;
        }

        @Deprecated
        public Builder withDisabledApplications(final List<EUMApplication> newList) {
            this.disabled = newList;
            return this;
        }

        @Deprecated
        public Builder withDeletedApplications(final List<EUMApplication> newList) {
            this.deleted = newList;
            return this;
        }

        public Builder withEUMApplications(final List<EUMApplication> eumApplications) {
            this.eumApplications = eumApplications;
            return this;
        }

        /**
         * Wraps each list in a read-only view rather than a copy: adding to the built lists throws
         * UnsupportedOperationException, yet later changes to a list passed into the builder still
         * show through the built object.
         */
        public EUMApplications build() {
            return new EUMApplications(Collections.unmodifiableList(eumApplications),
                    Collections.unmodifiableList(active),
                    Collections.unmodifiableList(inactive),
                    Collections.unmodifiableList(disabled),
                    Collections.unmodifiableList(deleted),
                    lastModified);
        }
    }

    /**
     * Two instances that differ only in the deprecated lists compare equal, and the getClass test
     * keeps a subclass instance from equalling a base one; hashCode uses the same two fields, so
     * equal objects hash alike.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        final EUMApplications that = (EUMApplications) o;
        return Objects.equals(eumApplications, that.eumApplications)
                && Objects.equals(lastModified, that.lastModified);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eumApplications, lastModified);
    }

    @Override
    public String toString() {
        return "EUMApplications{" +
                "eumApplications=" + eumApplications +
                "lastModified=" + lastModified +
                '}';
    }
}
