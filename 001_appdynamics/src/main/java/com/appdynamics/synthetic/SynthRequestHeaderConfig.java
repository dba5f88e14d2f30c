/*
 * Holds the user-agent settings for a synthetic job's request headers as a JSON bean, where null
 * in a field means it is unset. Its fields can be set directly or through chainable with* methods
 * that return this. The two string fields are capped at 760 characters by @Size, which is checked
 * only when validation runs. equals and hashCode treat all three fields in a null-safe way through
 * Guava's Objects.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.validation.constraints.Size;

/**
 * Contains user defined rules and behaviors for request headers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthRequestHeaderConfig {

    /**
     * The user agent for a synthetic job.
     */
    @Nullable
    @Size(min = 0, max = 760, message = "User agent value must be less than or equal to 760 characters")
    public String userAgent;

    /**
     * Whether to tag the user agent string.
     */
    @Nullable
    public Boolean tagUserAgent;

    /**
     * The tag value for the user agent string.
     */
    @Nullable
    @Size(min = 0, max = 760, message = "User agent tag value must be less than or equal to 760 characters")
    public String tagUserAgentValue;

    public SynthRequestHeaderConfig withUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Takes a primitive boolean and autoboxes it into the Boolean field, so this method can never
     * set the field back to null.
     */
    public SynthRequestHeaderConfig withTagUserAgent(boolean tagUserAgent) {
        this.tagUserAgent = tagUserAgent;
        return this;
    }

    public SynthRequestHeaderConfig withTagUserAgentValue(String tagUserAgentValue) {
        this.tagUserAgentValue = tagUserAgentValue;
        return this;
    }

    @Override
    public String toString() {
        // userAgent and tagUserAgentValue are wrapped in quotes, so an unset value prints as
        // 'null'.
        return "SynthRequestHeaderConfig{" +
                "userAgent='" + userAgent + '\'' +
                ", tagUserAgent=" + tagUserAgent +
                ", tagUserAgentValue='" + tagUserAgentValue + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check rules out subclasses, so only instances of exactly this class can be
        // equal.
        if (o == null || getClass() != o.getClass()) return false;
        SynthRequestHeaderConfig that = (SynthRequestHeaderConfig) o;
        return Objects.equal(userAgent, that.userAgent) &&
                Objects.equal(tagUserAgent, that.tagUserAgent) &&
                Objects.equal(tagUserAgentValue, that.tagUserAgentValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal configs always give the same
        // hash.
        return Objects.hashCode(userAgent, tagUserAgent, tagUserAgentValue);
    }
}
