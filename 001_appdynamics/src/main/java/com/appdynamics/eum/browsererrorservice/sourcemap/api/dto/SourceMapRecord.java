/*
 * Mutable holder pairing a stored source map's metadata record with its parsed version 3 map. It
 * defines no equals or hashCode, so two holders compare by identity.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

public class SourceMapRecord {
    SourceMapMetadataRecord sourceMapMetadataRecord;
    SourceMapV3             sourceMapV3;

    public SourceMapRecord() {
    }

    /**
     * Keeps the given references as they are; later changes to either object show through this
     * holder.
     */
    public SourceMapRecord(SourceMapMetadataRecord sourceMapMetadataRecord, SourceMapV3 sourceMapV3) {
        this.sourceMapMetadataRecord = sourceMapMetadataRecord;
        this.sourceMapV3 = sourceMapV3;
    }

    public SourceMapMetadataRecord getSourceMapMetadataRecord() {
        return sourceMapMetadataRecord;
    }

    public void setSourceMapMetadataRecord(SourceMapMetadataRecord sourceMapMetadataRecord) {
        this.sourceMapMetadataRecord = sourceMapMetadataRecord;
    }

    public SourceMapV3 getSourceMapV3() {
        return sourceMapV3;
    }

    public void setSourceMapV3(SourceMapV3 sourceMapV3) {
        this.sourceMapV3 = sourceMapV3;
    }

}
