/*
 * A mutable JSON bean holding a violation's type, key, measured value and threshold, with plain
 * getters and setters and no checks on what is set.
 */
package com.appdynamics.eumcloud.rta.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One resource-timing violation of an application: its type, the key it was seen under, and the
 * value that went past the threshold.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Violation {

    /**
     * Read and written as a plain string, through the JsonCreator constructor and the JsonValue
     * toString of ViolationType.
     */
    private ViolationType violationType;
    private String violationKey;
    /**
     * A boxed Double, so a value missing from the JSON stays null rather than 0.0; callers that
     * unbox it must check for null first.
     */
    private Double currentValue;
    /**
     * Also boxed and nullable; nothing here compares it with currentValue.
     */
    private Double threshold;

    public ViolationType getViolationType() {
        return violationType;
    }

    public void setViolationType(ViolationType violationType) {
        this.violationType = violationType;
    }

    public String getViolationKey() {
        return violationKey;
    }

    public void setViolationKey(String violationKey) {
        this.violationKey = violationKey;
    }

    public Double getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Double currentValue) {
        this.currentValue = currentValue;
    }

    public Double getThreshold() {
        return threshold;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    /**
     * Unset fields print as "null", since string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "Violation{violationType=" + violationType + ", violationKey=" + violationKey
                + ", currentValue=" + currentValue + ", threshold=" + threshold + '}';
    }
}
