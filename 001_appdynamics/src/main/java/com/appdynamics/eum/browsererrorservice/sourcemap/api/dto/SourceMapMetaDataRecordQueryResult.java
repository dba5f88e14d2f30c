/*
 * Query result pairing one source map metadata record with a status string. Its setters return
 * this, so a result can be built in one expression such as new
 * SourceMapMetaDataRecordQueryResult().setStatus(s).setSourceMapMetadataRecord(r), and equality
 * and hashing cover both fields.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

import java.util.Objects;

public class SourceMapMetaDataRecordQueryResult {
    private SourceMapMetadataRecord sourceMapMetadataRecord;
    private String                  status;

    public SourceMapMetaDataRecordQueryResult() {
    }

    public SourceMapMetadataRecord getSourceMapMetadataRecord() {
        return sourceMapMetadataRecord;
    }

    /**
     * Returns this so calls can be chained; either setter may be called first or not at all.
     */
    public SourceMapMetaDataRecordQueryResult setSourceMapMetadataRecord(SourceMapMetadataRecord sourceMapMetadataRecord) {
        this.sourceMapMetadataRecord = sourceMapMetadataRecord;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public SourceMapMetaDataRecordQueryResult setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SourceMapMetaDataRecordQueryResult)) return false;
        SourceMapMetaDataRecordQueryResult that = (SourceMapMetaDataRecordQueryResult) o;
        // Either field may be null here.
        return Objects.equals(sourceMapMetadataRecord, that.sourceMapMetadataRecord) && Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal results hash alike; the record
        // part comes from SourceMapMetadataRecord.hashCode.
        return Objects.hash(sourceMapMetadataRecord, status);
    }
}
