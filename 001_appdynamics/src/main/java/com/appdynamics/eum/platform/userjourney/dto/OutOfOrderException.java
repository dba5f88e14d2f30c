/*
 * Checked exception that only passes its message to Exception.
 */
package com.appdynamics.eum.platform.userjourney.dto;

public class OutOfOrderException extends Exception {
    public OutOfOrderException(String errorMessage) {
        super(errorMessage);
    }
}
