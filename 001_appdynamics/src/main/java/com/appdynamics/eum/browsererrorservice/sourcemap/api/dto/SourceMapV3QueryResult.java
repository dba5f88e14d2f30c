/*
 * Query result pairing one parsed version 3 source map with a status string. Setters return this
 * for chaining, and equality and hashing cover both fields, so two results holding equal maps and
 * equal statuses are equal.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

import java.util.Objects;

public class SourceMapV3QueryResult {
    private SourceMapV3 sourceMapV3;
    private String      status;

    public SourceMapV3QueryResult() {
    }

    public SourceMapV3 getSourceMapV3() {
        return sourceMapV3;
    }

    /**
     * Returns this so a result can be built and filled in one expression; either field may be left
     * null.
     */
    public SourceMapV3QueryResult setSourceMapV3(SourceMapV3 sourceMapV3) {
        this.sourceMapV3 = sourceMapV3;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public SourceMapV3QueryResult setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceMapV3QueryResult)) return false;
        SourceMapV3QueryResult that = (SourceMapV3QueryResult) o;
        // Either field may be null here. The check delegates to SourceMapV3.equals, which
        // compares arrays by content.
        return Objects.equals(sourceMapV3, that.sourceMapV3) && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, taking the map's part from
        // SourceMapV3.hashCode.
        return Objects.hash(sourceMapV3, status);
    }
}
