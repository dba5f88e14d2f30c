/*
 * Describes simulated network conditions as a mutable JSON bean, with defaults of "Custom" for the
 * name and zero for each rate. The chainable with* methods each set one field on this same
 * instance and return it, so a profile can be built as new
 * SynthNetworkProfile().withName(...).withDownloadKbps(...). Null fields are left out when the
 * profile is serialized, and unknown properties are ignored when it is read. The @Min and @Range
 * limits are applied only when a validator runs. equals and hashCode both cover all seven fields.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import org.hibernate.validator.constraints.Range;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Objects;

import javax.validation.constraints.Min;

/**
 * Specification of a profile for simulating real-world network conditions.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthNetworkProfile {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.network.profile";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.synth.network.profile+json";
    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = "application/vnd.appd.synth.network.profile+json;v=1.0";
    /**
     * The latest media type names version 1.1, which has no constant of its own, so it differs
     * from MEDIA_TYPE_JSON_VERSION_1_0.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = "application/vnd.appd.synth.network.profile+json;v=1.1";

    /** The name of the network profile. */
    @NotEmpty
    public String name = "Custom";

    /** Optional description. */
    public String description;

    /** The download speed in kbps. */
    @Min(0)
    public long downloadKbps = 0;

    /** The upload speed in kbps. */
    @Min(0)
    public long uploadKbps = 0;

    /** The round-trip time in ms. */
    @Min(0)
    public long roundtripTimeMillis = 0;

    /** The packet loss as a percentage. */
    @Range(min = 0, max = 100)
    public int packetLossPercent = 0;

    /** Whether or not this profile is a default. */
    public boolean isDefault;

    /**
     * None of these setters checks ranges, so for example withPacketLossPercent(150) is stored as
     * given, and only a validator later rejects it for exceeding 100.
     */
    public SynthNetworkProfile withName(String value) {
        this.name = value;
        return this;
    }

    public SynthNetworkProfile withDescription(String value) {
        this.description = value;
        return this;
    }

    public SynthNetworkProfile withDownloadKbps(long value) {
        this.downloadKbps = value;
        return this;
    }

    public SynthNetworkProfile withUploadKbps(long value) {
        this.uploadKbps = value;
        return this;
    }

    public SynthNetworkProfile withRoundtripTimeMillis(long value) {
        this.roundtripTimeMillis = value;
        return this;
    }

    public SynthNetworkProfile withPacketLossPercent(int value) {
        this.packetLossPercent = value;
        return this;
    }

    public SynthNetworkProfile withIsDefault(boolean value) {
        this.isDefault = value;
        return this;
    }

    @Override
    public String toString() {
        // Only name is wrapped in quotes, so a null description prints as bare null.
        return "SynthNetworkProfile{" +
                "name='" + name + '\'' +
                ", description=" + description +
                ", downloadKbps=" + downloadKbps +
                ", uploadKbps=" + uploadKbps +
                ", roundtripTimeMillis=" + roundtripTimeMillis +
                ", packetLossPercent=" + packetLossPercent +
                ", isDefault=" + isDefault +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a base instance, even
        // when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        SynthNetworkProfile that = (SynthNetworkProfile) o;
        // Primitive fields are compared with ==, and the strings go through the null-safe
        // Objects.equal, so two profiles whose descriptions are both null are equal.
        return downloadKbps == that.downloadKbps &&
                uploadKbps == that.uploadKbps &&
                roundtripTimeMillis == that.roundtripTimeMillis &&
                packetLossPercent == that.packetLossPercent &&
                isDefault == that.isDefault &&
                Objects.equal(name, that.name) &&
                Objects.equal(description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, and the primitive values are boxed
        // into the varargs array.
        return Objects.hashCode(name, description, downloadKbps, uploadKbps, roundtripTimeMillis, packetLossPercent, isDefault);
    }
}
