/*
 * Holds version details set fluently: each with method sets one field and returns the same
 * instance, so calls chain. Unknown JSON properties are ignored when reading.
 */
package com.appdynamics.eumcloud;

import com.appdynamics.eum.server.util.ServerPropertiesUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionDto {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.version";
    public static final String MEDIA_TYPE_JSON = "application/vnd.appd.eum.version+json";
    /**
     * Resolves to application/vnd.appd.eum.version+json;v=1.0.
     */
    public static final String MEDIA_TYPE_JSON_LATEST = MEDIA_TYPE_JSON +";v=1.0";

    private String version;
    private String commit;
    private String build;
    private String timestamp;

    public VersionDto withVersion(String value) {
        this.version = value;
        return this;
    }

    public VersionDto withCommit(String value) {
        this.commit = value;
        return this;
    }

    public VersionDto withBuild(String value) {
        this.build = value;
        return this;
    }

    public VersionDto withTimestamp(String value) {
        this.timestamp = value;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public String getCommit() {
        return commit;
    }

    public String getBuild() {
        return build;
    }

    /**
     * JsonIgnore keeps this Optional getter out of JSON; a null timestamp comes back as
     * Optional.empty().
     */
    @JsonIgnore
    public Optional<String> getTimestamp() {
        return Optional.ofNullable(timestamp);
    }

    @Override
    public String toString() {
        // Unset fields print as 'null', e.g. 'EUM-<component>: version=1.2, commit=null,
        // build=null, timestamp=null'.
        return String.format(
                "EUM-%s: version=%s, commit=%s, build=%s, timestamp=%s",
                ServerPropertiesUtil.EUM_COMPONENT, version, commit, build, timestamp);
    }
}
