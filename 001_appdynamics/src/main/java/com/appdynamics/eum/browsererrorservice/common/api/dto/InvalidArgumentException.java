/*
 * Checked exception that carries only the given string as its message.
 */
package com.appdynamics.eum.browsererrorservice.common.api.dto;

public class InvalidArgumentException extends Exception{
  public InvalidArgumentException(String argument) {
    super(argument);
  }
}
