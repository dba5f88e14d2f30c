/*
 * Describes a synthetic agent as a mutable data object exchanged as JSON under the vendor media
 * type declared below. Fields are public and are set either directly or through the fluent
 * with-methods, each of which assigns one field and returns the same instance so calls can be
 * chained. The add-methods append to the current lists instead of replacing them. Bean Validation
 * annotations state what a validator checks, and Jackson reads and writes the fields.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.appdynamics.eum.rest.dto.Addressable;
import com.appdynamics.eum.rest.dto.ReadOnly;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.LinkedList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;

/**
 * ignoreUnknown lets Jackson skip JSON properties that have no matching field instead of failing,
 * so payloads with extra properties still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthAgent extends Addressable {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.agent";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
    /**
     * LATEST is an alias, not a version of its own: it currently resolves to
     * "application/vnd.appd.synth.agent+json;v=1.0" and must be repointed when a newer version
     * constant is added.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

    @ReadOnly @Min(0)
    public int version;

    @ReadOnly @NotNull
    public String agentGroupId;

    @ReadOnly @NotNull
    public String pcName;

    @ReadOnly @NotNull
    public String providerId;

    @NotNull
    public SynthAgentState state;

    public String lemmingVersion;

    @NotNull
    public String driverVersion;

    /**
     * created, updated and lastCheckIn all go through the same Joda serializer and deserializer
     * pair, so the three share one JSON date-time form.
     */
    @ReadOnly @JsonSerialize(using = JodaDateTimeSerializer.class) @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime created;

    @ReadOnly @JsonSerialize(using = JodaDateTimeSerializer.class) @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime updated;

    @Valid @NotNull
    public SynthAgentDisplay display;

    @Valid @NotNull
    public SynthLocation location;

    @Valid @NotNull
    public List<SynthBrowser> browsers = new LinkedList<>();

    @ReadOnly
    public SynthAgentActivity activity;

    @ReadOnly @JsonSerialize(using = JodaDateTimeSerializer.class) @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime lastCheckIn;

    @NotNull
    public List<SynthAgentCapability> capabilities = new LinkedList<>();

    public SynthAgent withAgentGroupId(String value) {
        agentGroupId = value;
        return this;
    }

    public SynthAgent withPcName(String value) {
        pcName = value;
        return this;
    }

    public SynthAgent withProviderId(String value) {
        providerId = value;
        return this;
    }

    public SynthAgent withState(SynthAgentState value) {
        state = value;
        return this;
    }

    public SynthAgent withLemmingVersion(String value) {
        lemmingVersion = value;
        return this;
    }

    public SynthAgent withDriverVersion(String value) {
        driverVersion = value;
        return this;
    }

    public SynthAgent withActivity(SynthAgentActivity value) {
        activity = value;
        return this;
    }

    public SynthAgent withCreated(DateTime value) {
        created = value;
        return this;
    }

    public SynthAgent withUpdated(DateTime value) {
        updated = value;
        return this;
    }

    /**
     * Despite its name, this sets the display field; the class has no separate screen-size field.
     */
    public SynthAgent withScreenSize(SynthAgentDisplay value) {
        display = value;
        return this;
    }

    public SynthAgent withLocation(SynthLocation value) {
        location = value;
        return this;
    }

    /**
     * The given list is stored by reference, not copied, so later addBrowser calls mutate the
     * caller's list. Passing null, or a list that rejects add, makes addBrowser throw.
     */
    public SynthAgent withBrowsers(List<SynthBrowser> value) {
        browsers = value;
        return this;
    }

    public SynthAgent addBrowser(SynthBrowser value) {
        browsers.add(value);
        return this;
    }

    public SynthAgent withCapabilities(List<SynthAgentCapability> value) {
        capabilities = value;
        return this;
    }

    public SynthAgent addCapability(SynthAgentCapability value) {
        capabilities.add(value);
        return this;
    }

    public SynthAgent withLastCheckIn(DateTime value) {
        lastCheckIn = value;
        return this;
    }

    /**
     * id is inherited from Addressable; apart from it, every field declared here is printed, with
     * string fields quoted.
     */
    @Override
    public String toString() {
        return "SynthAgent{" +
                "id=" + id +
                ", version=" + version +
                ", agentGroupId='" + agentGroupId + '\'' +
                ", pcName='" + pcName + '\'' +
                ", providerId='" + providerId + '\'' +
                ", state=" + state +
                ", lemmingVersion='" + lemmingVersion + '\'' +
                ", driverVersion='" + driverVersion + '\'' +
                ", created=" + created +
                ", updated=" + updated +
                ", display=" + display +
                ", location=" + location +
                ", browsers=" + browsers +
                ", activity=" + activity +
                ", capabilities=" + capabilities +
                ", lastCheckIn=" + lastCheckIn +
                '}';
    }
}
