/*
 * Model of a version 3 source map JSON document, created by Jackson through the annotated
 * constructor. Version and file live in the inherited SourceMapObject fields; everything else is
 * held here. isValid accepts only version 3, hasSourcesContent reports whether embedded sources
 * exist, and equals and hashCode compare arrays by content.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceMapV3 extends SourceMapObject {

    int                    lineCount;
    String                 sourceRoot;
    String[]               sources;
    String[]               sourcesContent;
    String[]               names;
    String                 mappings;
    List<SourceMapSectionV3> sections;
    Map<String, Object>    extensions;

    /**
     * Jackson passes JSON properties by name; version, file, sources and mappings are marked
     * required, so a document missing any of them fails to deserialize. Absent optional objects
     * arrive as null and an absent lineCount as 0.
     */
    @JsonCreator
    public SourceMapV3(@JsonProperty(value = "version", required = true) int version,
                       @JsonProperty(value = "lineCount") int lineCount,
                       @JsonProperty(value = "file", required = true) String file,
                       @JsonProperty(value = "sourceRoot") String sourceRoot,
                       @JsonProperty(value = "sources", required = true) String[] sources,
                       @JsonProperty(value = "sourcesContent") String[] sourcesContent,
                       @JsonProperty(value = "names") String[] names,
                       @JsonProperty(value = "mappings", required = true) String mappings,
                       @JsonProperty(value = "sections") List<SourceMapSectionV3> sections,
                       @JsonProperty(value = "extensions") Map<String, Object> extensions) {
        // version and file are assigned to fields inherited from SourceMapObject.
        this.version = version;
        // A lineCount of 0, whether absent or written as zero, is stored as -1; for example 0
        // becomes -1 while 120 stays 120. setLineCount does not apply this mapping.
        this.lineCount = lineCount == 0 ? -1 : lineCount;
        this.file = file;
        this.sourceRoot = sourceRoot;
        this.sources = sources;
        this.sourcesContent = sourcesContent;
        this.names = names;
        this.mappings = mappings;
        this.sections = sections;
        this.extensions = extensions;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public String getSourceRoot() {
        return sourceRoot;
    }

    public void setSourceRoot(String sourceRoot) {
        this.sourceRoot = sourceRoot;
    }

    /**
     * Returns the held array itself, so a caller that changes its elements changes this map and
     * its equals and hashCode results.
     */
    public String[] getSources() {
        return sources;
    }

    public void setSources(String[] sources) {
        this.sources = sources;
    }

    public String[] getSourcesContent() {
        return sourcesContent;
    }

    public void setSourcesContent(String[] sourcesContent) {
        this.sourcesContent = sourcesContent;
    }

    public String[] getNames() {
        return names;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public String getMappings() {
        return mappings;
    }

    public void setMappings(String mappings) {
        this.mappings = mappings;
    }

    public List<SourceMapSectionV3> getSections() {
        return sections;
    }

    public void setSections(List<SourceMapSectionV3> sections) {
        this.sections = sections;
    }

    public Map<String, Object> getExtensions() {
        return extensions;
    }

    public void setExtensions(Map<String, Object> extensions) {
        this.extensions = extensions;
    }

    /**
     * The constructor accepts any version number, so callers check this after parsing; only
     * version 3 passes.
     */
    public boolean isValid() {
        return this.version == 3 ? true : false;
    }

    /**
     * True only for a non-null, non-empty array; an array such as [null] of length 1 still counts
     * as having content.
     */
    public boolean hasSourcesContent() {
        return sourcesContent != null && sourcesContent.length > 0;
    }

    @Override
    public String toString() {
        // Prints every array and the full mappings string, so output for a large map can be very
        // long.
        return "SourceMapV3{" +
                "version=" + version +
                ", lineCount=" + lineCount +
                ", file='" + file + '\'' +
                ", sourceRoot='" + sourceRoot + '\'' +
                ", sources=" + Arrays.toString(sources) +
                ", sourcesContent=" + Arrays.toString(sourcesContent) +
                ", names=" + Arrays.toString(names) +
                ", mappings='" + mappings + '\'' +
                ", sections=" + sections +
                ", extensions=" + extensions +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceMapV3)) return false;
        SourceMapV3 that = (SourceMapV3) o;
        // Calls equals directly on file and mappings, so both must be non-null on this object; the
        // other fields may be null on either side.
        return version == that.version &&
                lineCount == that.lineCount &&
                file.equals(that.file) &&
                Objects.equals(sourceRoot, that.sourceRoot) &&
                Arrays.equals(sources, that.sources) &&
                Arrays.equals(sourcesContent, that.sourcesContent) &&
                Arrays.equals(names, that.names) &&
                mappings.equals(that.mappings) &&
                Objects.equals(sections, that.sections) &&
                Objects.equals(extensions, that.extensions);
    }

    @Override
    public int hashCode() {
        // Arrays are hashed separately with Arrays.hashCode because Objects.hash would use their
        // identity hashes, breaking agreement with the content-based comparison in equals.
        int result = Objects.hash(version, lineCount, file, sourceRoot, mappings, sections, extensions);
        result = 31 * result + Arrays.hashCode(sources);
        result = 31 * result + Arrays.hashCode(sourcesContent);
        result = 31 * result + Arrays.hashCode(names);
        return result;
    }
}
