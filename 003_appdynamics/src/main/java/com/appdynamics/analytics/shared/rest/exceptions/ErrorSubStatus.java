/*
 * Supplies the string sub-status code that an error type reports.
 */
package com.appdynamics.analytics.shared.rest.exceptions;

public interface ErrorSubStatus {
    String getSubStatusCode();
}
