/*
 * Holds one synthetic test schedule as a mutable bean that Jackson reads and writes as JSON and
 * that bean validation checks through its field annotations. Callers build it with chained with*
 * methods: each sets or adds to a public field and returns the same instance. The set-valued
 * setters add to the existing set rather than replace it. Timing is carried both by the top-level
 * rate, days, time range, timezone and start/end fields and by a list of SynthScheduleRunConfig
 * entries holding those same fields. Nested objects such as SynthScript and SynthScheduleState
 * supply their own equals, hashCode and toString, which this class calls.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import org.hibernate.validator.constraints.NotEmpty;
import com.appdynamics.eum.rest.dto.ReadOnly;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.appdynamics.synthetic.api_monitoring.SynthAPIMetadata;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.common.base.Objects;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The "_id" property is written first in the JSON output, and unknown JSON properties are skipped
 * on read instead of failing deserialization.
 */
@JsonPropertyOrder({"_id"})
@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthSchedule {

    // The media type constants are built by string concatenation; for example, MEDIA_TYPE_JSON_1_4
    // is "application/vnd.appd.synth.schedule+json;v=1.4".
    public static final String MEDIA_TYPE = "application/vnd.appd.synth.schedule";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    // The latest version points at v=1.5. Unlike the older constants, it is written out directly
    // rather than aliased to a versioned constant.
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.5";
    public static final String MEDIA_TYPE_JSON_1_4 = MEDIA_TYPE_JSON + ";v=1.4";
    public static final String MEDIA_TYPE_JSON_1_3 = MEDIA_TYPE_JSON + ";v=1.3";
    public static final String MEDIA_TYPE_JSON_1_2 = MEDIA_TYPE_JSON + ";v=1.2";
    public static final String MEDIA_TYPE_JSON_1_1 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_1_0 = MEDIA_TYPE_JSON + ";v=1.0";

    // Maps to the JSON key "_id" rather than "id".
    @JsonProperty("_id")
    public String id;

    // Negative versions fail validation, but only when a validator runs; withVersion assigns any
    // int without checking.
    @Min(0)
    public int version;

    // Null by default. Unlike the set fields below, it is not pre-created, so callers must check
    // for null before reading it.
    public List<SynthScheduleRunConfig> scheduleRunConfigs;

    // Starts enabled, while systemEnabled starts false.
    public boolean userEnabled = true;

    @ReadOnly
    public boolean systemEnabled;

    // A new schedule gets the ALL_BROWSERS test type unless withType changes it.
    public SynthTestType type = SynthTestType.ALL_BROWSERS;

    @Valid
    @NotNull
    public SynthScheduleRate rate;

    // Pre-created empty, so the withDaysOfWeek overloads can add to it right away. Being a set, a
    // repeated day is stored once.
    public Set<SynthScheduleDayOfWeek> daysOfWeek = new HashSet<SynthScheduleDayOfWeek>();

    @Valid
    public SynthTimeRange timeRange;

    // Defaults to the UTC zone ID string "UTC". It is stored as a plain string and is not checked
    // here against known zone IDs.
    public String timezone = DateTimeZone.UTC.getID();

    // Null passes the @Size check. Only strings longer than 760 characters fail it.
    @Size(min = 0, max = 760, message = "description must be less than or equal to 760 characters")
    public String description;

    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime startTime;

    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime endTime;

    @NotEmpty
    public String appKey;

    // Defaults to NONE rather than null.
    public SynthScheduleMode scheduleMode = SynthScheduleMode.NONE;

    public String url;

    @Valid
    public SynthScript script;

    @Valid
    public SynthAPIMetadata apiMetadata;

    // Validation rejects an empty set with the given message. The field starts empty, so at least
    // one withBrowserCode call, or JSON input, is needed before the schedule validates.
    // locationCodes below follows the same rule.
    @NotEmpty(message = "At least one browserCode is required")
    @Valid
    public Set<String> browserCodes = new HashSet<>();

    // Has no validation constraint, so an empty set is allowed.
    public Set<String> chromeVersions = new HashSet<>();

    @NotEmpty(message = "At least one locationCode is required")
    @Valid
    public Set<String> locationCodes = new HashSet<>();

    public boolean failOnPageError = true;

    public boolean captureVisualMetrics = true;

    // Marked deprecated, but still serialized, printed and compared in equals and hashCode.
    @Deprecated
    public boolean simulateMobileBrowser = false;

    // Network profile is optional and null by default.
    public SynthNetworkProfile networkProfile = null;

    // Allowed range is 5 to 300 seconds, with 60 as the default. withTimeout stores any int, so
    // out-of-range values surface only when a validator runs.
    @Min(5)
    @Max(300)
    public int timeoutSeconds = 60;

    public SynthScheduleState state;

    public SynthProjectedUsage projectedUsage;

    @Valid
    public SynthPerformanceCriteria performanceCriteria;

    @Valid
    public SynthComposableConfig composableConfig;

    @ReadOnly
    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime created;

    @ReadOnly
    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime updated;

    // The no-argument constructor is what Jackson uses to build instances before filling the
    // public fields.
    public SynthSchedule() {
    }

    public SynthSchedule(String id) {
        this.id = id;
    }

    // Each with* method mutates this instance and returns it, so chained calls all act on one
    // object; no copy is made.
    public SynthSchedule withId(String value) {
        this.id = value;
        return this;
    }

    public SynthSchedule withVersion(int value) {
        this.version = value;
        return this;
    }

    public SynthSchedule withType(SynthTestType type) {
        this.type = type;
        return this;
    }

    public SynthSchedule withUserEnabled(boolean value) {
        this.userEnabled = value;
        return this;
    }

    public SynthSchedule withSystemEnabled(boolean value) {
        this.systemEnabled = value;
        return this;
    }

    public SynthSchedule withRate(SynthScheduleRate value) {
        this.rate = value;
        return this;
    }

    // Adds one day to the existing set; days added earlier are kept.
    public SynthSchedule withDaysOfWeek(SynthScheduleDayOfWeek value) {
        this.daysOfWeek.add(value);
        return this;
    }

    // Merges the given days into the current set. A null argument makes HashSet.addAll throw
    // NullPointerException.
    public SynthSchedule withDaysOfWeek(Set<SynthScheduleDayOfWeek> value) {
        this.daysOfWeek.addAll(value);
        return this;
    }

    // A null array leaves the days unchanged. Each name must match an enum constant exactly, or
    // valueOf throws IllegalArgumentException; a null name throws NullPointerException. Days added
    // before the failing name stay in the set.
    public SynthSchedule withDaysOfWeek(String[] value) {
        if (value != null) {
            for (String name : value) {
                this.daysOfWeek.add(SynthScheduleDayOfWeek.valueOf(name));
            }
        }
        return this;
    }

    // Produces the enum names in HashSet iteration order, not weekday order. An empty set yields a
    // zero-length array. The result can be passed back to withDaysOfWeek(String[]) to rebuild the
    // same set.
    public String[] buildDaysOfWeekArray() {
        String[] array = new String[daysOfWeek.size()];
        int ix = 0;
        for (SynthScheduleDayOfWeek day : daysOfWeek) {
            array[ix++] = day.name();
        }
        return array;
    }

    public SynthSchedule withTimeRange(SynthTimeRange value) {
        this.timeRange = value;
        return this;
    }

    // The value is stored as given; a null here replaces the UTC default.
    public SynthSchedule withTimezone(String value) {
        this.timezone = value;
        return this;
    }

    public SynthSchedule withDescription(String value) {
        this.description = value;
        return this;
    }

    public SynthSchedule withStartTime(DateTime value) {
        this.startTime = value;
        return this;
    }

    public SynthSchedule withEndTime(DateTime value) {
        this.endTime = value;
        return this;
    }

    public SynthSchedule withAppKey(String value) {
        this.appKey = value;
        return this;
    }

    public SynthSchedule withSynthScheduleMode(SynthScheduleMode value) {
        this.scheduleMode = value;
        return this;
    }

    public SynthSchedule withUrl(String value) {
        this.url = value;
        return this;
    }

    public SynthSchedule withScript(SynthScript script) {
        this.script = script;
        return this;
    }

    // Adds to the code set instead of replacing it. A code already present is kept once.
    public SynthSchedule withBrowserCode(String value) {
        this.browserCodes.add(value);
        return this;
    }

    // Merges rather than replaces; to drop old codes, a caller must clear browserCodes directly.
    public SynthSchedule withBrowserCodes(Set<String> values) {
        this.browserCodes.addAll(values);
        return this;
    }

    public SynthSchedule withChromeVersion(String version) {
        this.chromeVersions.add(version);
        return this;
    }

    public SynthSchedule withChromeVersions(Set<String> chromeVersions) {
        this.chromeVersions.addAll(chromeVersions);
        return this;
    }

    public SynthSchedule withLocationCode(String value) {
        this.locationCodes.add(value);
        return this;
    }

    public SynthSchedule withLocationCodes(Set<String> values) {
        this.locationCodes.addAll(values);
        return this;
    }

    public SynthSchedule withFailOnPageError(boolean value) {
        this.failOnPageError = value;
        return this;
    }

    public SynthSchedule withComposableConfig(SynthComposableConfig composableConfig) {
        this.composableConfig = composableConfig;
        return this;
    }

    public SynthSchedule withCaptureVisualMetrics(boolean value) {
        this.captureVisualMetrics = value;
        return this;
    }

    public SynthSchedule withSimulateMobileBrowser(boolean value) {
        this.simulateMobileBrowser = value;
        return this;
    }

    public SynthSchedule withNetworkProfile(SynthNetworkProfile value) {
        this.networkProfile = value;
        return this;
    }

    // Stores seconds without a range check; the @Min/@Max limits on timeoutSeconds apply only
    // during validation.
    public SynthSchedule withTimeout(int timeout) {
        this.timeoutSeconds = timeout;
        return this;
    }

    public SynthSchedule withScheduleState(SynthScheduleState value) {
        this.state = value;
        return this;
    }

    public SynthSchedule withProjectedUsage(SynthProjectedUsage synthProjectedUsage) {
        this.projectedUsage = synthProjectedUsage;
        return this;
    }

    public SynthSchedule withPerformanceCriteria(SynthPerformanceCriteria value) {
        this.performanceCriteria = value;
        return this;
    }

    // Treats the long as epoch milliseconds and fixes the zone to UTC; for example, 0 gives the
    // Unix epoch instant in UTC.
    public SynthSchedule withCreated(long created) {
        this.created = new DateTime(created, DateTimeZone.UTC);
        return this;
    }

    public SynthSchedule withUpdated(long updated) {
        this.updated = new DateTime(updated, DateTimeZone.UTC);
        return this;
    }

    public SynthSchedule withApiMetadata(SynthAPIMetadata apiMetadata) {
        this.apiMetadata = apiMetadata;
        return this;
    }

    // Stores the caller's list itself, so later changes to that list show through this schedule.
    public SynthSchedule withScheduleRunConfigs(List<SynthScheduleRunConfig> value) {
        this.scheduleRunConfigs = value;
        return this;
    }

    // Prints every field, including the script through SynthScript.toString, which hides the
    // script body.
    @Override
    public String toString() {
        return "SynthSchedule{" +
                "id='" + id + '\'' +
                ", version=" + version +
                ", scheduleRunConfigs=" + scheduleRunConfigs +
                ", userEnabled=" + userEnabled +
                ", systemEnabled=" + systemEnabled +
                ", rate=" + rate +
                ", type=" + type +
                ", daysOfWeek=" + daysOfWeek +
                ", timeRange=" + timeRange +
                ", timezone='" + timezone + '\'' +
                ", description='" + description + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", appKey='" + appKey + '\'' +
                ", scheduleMode=" + scheduleMode +
                ", url='" + url + '\'' +
                ", script=" + script +
                ", apiMetadata=" + apiMetadata +
                ", browserCodes=" + browserCodes +
                ", chromeVersions=" + chromeVersions +
                ", locationCodes=" + locationCodes +
                ", failOnPageError=" + failOnPageError +
                ", captureVisualMetrics=" + captureVisualMetrics +
                ", simulateMobileBrowser=" + simulateMobileBrowser +
                ", networkProfile=" + networkProfile +
                ", timeoutSeconds=" + timeoutSeconds +
                ", state=" + state +
                ", projectedUsage=" + projectedUsage +
                ", performanceCriteria=" + performanceCriteria +
                ", composableConfig=" + composableConfig +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }

    // Compares exact class, so a subclass instance never equals a SynthSchedule.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SynthSchedule that = (SynthSchedule) o;
        // Primitive and enum fields are compared with ==, and the rest with Guava's null-tolerant
        // Objects.equal. chromeVersions and apiMetadata take no part in the comparison.
        return version == that.version
                && userEnabled == that.userEnabled
                && systemEnabled == that.systemEnabled
                && failOnPageError == that.failOnPageError
                && captureVisualMetrics == that.captureVisualMetrics
                && simulateMobileBrowser == that.simulateMobileBrowser
                && timeoutSeconds == that.timeoutSeconds
                && Objects.equal(id, that.id)
                && Objects.equal(scheduleRunConfigs, that.scheduleRunConfigs)
                && Objects.equal(rate, that.rate)
                && type == that.type
                && Objects.equal(daysOfWeek, that.daysOfWeek)
                && Objects.equal(timeRange, that.timeRange)
                && Objects.equal(timezone, that.timezone)
                && Objects.equal(description, that.description)
                && Objects.equal(startTime, that.startTime)
                && Objects.equal(endTime, that.endTime)
                && Objects.equal(appKey, that.appKey)
                && scheduleMode == that.scheduleMode
                && Objects.equal(url, that.url)
                && Objects.equal(script, that.script)
                && Objects.equal(browserCodes, that.browserCodes)
                && Objects.equal(locationCodes, that.locationCodes)
                && Objects.equal(networkProfile, that.networkProfile)
                && Objects.equal(state, that.state)
                && Objects.equal(projectedUsage, that.projectedUsage)
                && Objects.equal(performanceCriteria, that.performanceCriteria)
                && Objects.equal(composableConfig, that.composableConfig)
                && Objects.equal(created, that.created)
                && Objects.equal(updated, that.updated);
    }

    // Hashes the same fields that equals compares, leaving out chromeVersions and apiMetadata, so
    // objects that are equal always produce equal hashes.
    @Override
    public int hashCode() {
        return Objects.hashCode(
                id,
                version,
                scheduleRunConfigs,
                userEnabled,
                systemEnabled,
                rate,
                type,
                daysOfWeek,
                timeRange,
                timezone,
                description,
                startTime,
                endTime,
                appKey,
                scheduleMode,
                url,
                script,
                browserCodes,
                locationCodes,
                failOnPageError,
                captureVisualMetrics,
                simulateMobileBrowser,
                networkProfile,
                timeoutSeconds,
                state,
                projectedUsage,
                performanceCriteria,
                composableConfig,
                created,
                updated);
    }
}
