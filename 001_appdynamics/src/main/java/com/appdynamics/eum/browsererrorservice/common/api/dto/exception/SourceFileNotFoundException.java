/*
 * Checked exception carrying just the supplied text as its message.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto.exception;

public class SourceFileNotFoundException extends Exception{
  public SourceFileNotFoundException(String content) {
    super(content);
  }
}
