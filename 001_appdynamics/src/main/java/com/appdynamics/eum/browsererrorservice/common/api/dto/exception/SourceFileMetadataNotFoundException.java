/*
 * Checked exception with a plain message and no cause or extra fields.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto.exception;

public class SourceFileMetadataNotFoundException extends Exception{
  public SourceFileMetadataNotFoundException(String content) {
    super(content);
  }
}
