/*
 * Read-only record of a mapped code location: source map name, file URL, release key, two line and
 * column pairs and an optional SourceFileDetail. It has getters but no setters, so Jackson fills
 * it through the nested builder. Each with-prefixed builder method stores one value and returns
 * the builder, and build passes all eight values to the protected constructor. Values never set
 * keep the builder's defaults.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * Jackson creates instances through the builder rather than the no-argument constructor; unlike
 * SourceFileDetail, no ignoreUnknown is declared here.
 */
@JsonDeserialize(builder = OriginalLocation.OriginalLocationBuilder.class)
public class OriginalLocation {
    private String sourceMapName;
    private String fileUrl;
    private String releaseInfoKey;
    /**
     * Integer rather than int, so a position may be null; the builder leaves all four position
     * fields null unless they are set.
     */
    private Integer originalLineNumber;
    private Integer originalColumnNumber;
    private Integer lineNumber;
    private Integer columnNumber;
    private SourceFileDetail sourceFileDetail;

    /**
     * Leaves every field null, including the three strings that the builder would default to
     * empty.
     */
    public OriginalLocation() {
    }

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    protected OriginalLocation(String sourceMapName,
                               String fileUrl,
                               String releaseInfoKey,
                               Integer originalLineNumber,
                               Integer originalColumnNumber,
                               Integer lineNumber,
                               Integer columnNumber,
                               SourceFileDetail sourceFileDetail) {
        this.sourceMapName = sourceMapName;
        this.fileUrl = fileUrl;
        this.releaseInfoKey = releaseInfoKey;
        this.originalLineNumber = originalLineNumber;
        this.originalColumnNumber = originalColumnNumber;
        this.lineNumber = lineNumber;
        this.columnNumber = columnNumber;
        this.sourceFileDetail = sourceFileDetail;
    }

    /**
     * Includes SourceFileDetail's own toString, which prints its whole code text.
     */
    @Override
    public String toString() {
        return "OriginalLocation{" +
                "sourceMapName='" + sourceMapName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", releaseInfoKey='" + releaseInfoKey + '\'' +
                ", originalLineNumber=" + originalLineNumber +
                ", originalColumnNumber=" + originalColumnNumber +
                ", lineNumber=" + lineNumber +
                ", columnNumber=" + columnNumber +
                ", sourceFileDetail=" + sourceFileDetail +
                '}';
    }

    public String getSourceMapName() {
        return sourceMapName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getReleaseInfoKey() {
        return releaseInfoKey;
    }

    public Integer getOriginalLineNumber() {
        return originalLineNumber;
    }

    public Integer getOriginalColumnNumber() {
        return originalColumnNumber;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public SourceFileDetail getSourceFileDetail(){
        return sourceFileDetail;
    }

    /**
     * withPrefix maps a JSON property such as fileUrl to withFileUrl, and buildMethodName names
     * the method Jackson calls after applying all properties.
     */
    @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "with")
    public static class OriginalLocationBuilder {

        /**
         * A JSON document lacking fileUrl therefore yields "" from getFileUrl, while a missing
         * line number yields null.
         */
        private String sourceMapName = "";
        private String fileUrl = "";
        private String releaseInfoKey = "";
        private Integer originalLineNumber = null;
        private Integer originalColumnNumber = null;
        private Integer lineNumber = null;
        private Integer columnNumber = null;
        private SourceFileDetail sourceFileDetail = null;

        public OriginalLocationBuilder withSourceMapName(String sourceMapName) {
            this.sourceMapName = sourceMapName;
            return this;
        }

        public OriginalLocationBuilder withFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public OriginalLocationBuilder withReleaseInfoKey(String releaseInfoKey) {
            this.releaseInfoKey = releaseInfoKey;
            return this;
        }

        public OriginalLocationBuilder withOriginalLineNumber(Integer originalLineNumber) {
            this.originalLineNumber = originalLineNumber;
            return this;
        }

        public OriginalLocationBuilder withOriginalColumnNumber(Integer originalColumnNumber) {
            this.originalColumnNumber = originalColumnNumber;
            return this;
        }

        public OriginalLocationBuilder withLineNumber(Integer lineNumber) {
            this.lineNumber = lineNumber;
            return this;
        }

        public OriginalLocationBuilder withColumnNumber(Integer columnNumber) {
            this.columnNumber = columnNumber;
            return this;
        }

        public OriginalLocationBuilder withSourceFileDetail(SourceFileDetail sourceFileDetail) {
            this.sourceFileDetail = sourceFileDetail;
            return this;
        }

        /**
         * Each call makes a new instance from the current values, so later with-calls never alter
         * instances already built, though they share the same SourceFileDetail reference.
         */
        public OriginalLocation build() {
            return new OriginalLocation(sourceMapName, fileUrl, releaseInfoKey,
                    originalLineNumber, originalColumnNumber, lineNumber, columnNumber, sourceFileDetail);
        }
    }
}
