/*
 * Checked exception whose constructor hands the given text to Exception as its message.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto.exception;

public class SourceMapMetadataNotFoundException extends Exception{
  public SourceMapMetadataNotFoundException(String content) {
    super(content);
  }
}
