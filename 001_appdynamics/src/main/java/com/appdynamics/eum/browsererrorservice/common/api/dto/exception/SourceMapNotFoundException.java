/*
 * Checked exception with no state beyond the message given at construction.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto.exception;

public class SourceMapNotFoundException extends Exception{
  public SourceMapNotFoundException(String content) {
    super(content);
  }
}
