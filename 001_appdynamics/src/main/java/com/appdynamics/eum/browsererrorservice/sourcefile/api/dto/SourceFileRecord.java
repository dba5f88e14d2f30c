/*
 * Pairs a source file's bytes, held in memory as a stream, with its metadata record.
 */
package com.appdynamics.eum.browsererrorservice.sourcefile.api.dto;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SourceFileRecord {
  /**
   * Stored as given, not copied, so every caller of the getter shares its read position.
   */
  ByteArrayInputStream sourceFileInputStream;
  SourceFileMetadataRecord sourceFileMetadataRecord;

  public SourceFileRecord(ByteArrayInputStream sourceFileInputStream,
                          SourceFileMetadataRecord sourceFileMetadataRecord) {
    this.sourceFileInputStream = sourceFileInputStream;
    this.sourceFileMetadataRecord = sourceFileMetadataRecord;
  }

  public ByteArrayInputStream getSourceFileInputStream() {
    return sourceFileInputStream;
  }

  public void setSourceFileInputStream(final ByteArrayInputStream sourceFileInputStream) {
    this.sourceFileInputStream = sourceFileInputStream;
  }

  public SourceFileMetadataRecord getSourceFileMetadataRecord() {
    return sourceFileMetadataRecord;
  }

  public void setSourceFileMetadataRecord(final SourceFileMetadataRecord sourceFileMetadataRecord) {
    this.sourceFileMetadataRecord = sourceFileMetadataRecord;
  }

  /**
   * Decodes the remaining bytes as UTF-8 and reads the stream to its end, so a second call returns
   * an empty string unless the stream is reset first.
   */
  public String getSourceFileAsString() throws IOException {
    return IOUtils.toString(sourceFileInputStream, StandardCharsets.UTF_8);
  }
}
