/*
 * Names two failed field-length checks: below the minimum, above the maximum.
 */
package com.appdynamics.eumcloud.processor.collector;

public enum BeaconValidationType {
    MIN_FIELD_LENGTH_NOT_MET,
    MAX_FIELD_LENGTH_EXCEEDED
}
