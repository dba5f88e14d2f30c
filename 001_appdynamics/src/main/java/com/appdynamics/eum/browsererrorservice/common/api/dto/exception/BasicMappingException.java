/*
 * Checked exception whose only content is the message passed in.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto.exception;

public class BasicMappingException extends Exception{
  public BasicMappingException(String content) {
    super(content);
  }
}
