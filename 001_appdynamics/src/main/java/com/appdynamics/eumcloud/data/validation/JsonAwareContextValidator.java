/*
 * Contract for checking a JSON value's string form, returning true when it is acceptable.
 */
package com.appdynamics.eumcloud.data.validation;

public interface JsonAwareContextValidator {
    boolean validate(String jsonValue);
}
