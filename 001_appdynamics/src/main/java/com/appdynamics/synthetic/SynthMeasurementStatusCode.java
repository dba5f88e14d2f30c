package com.appdynamics.synthetic;

/**
 * Where a measurement stands; a measurement in an end state changes no more.
 */
public enum SynthMeasurementStatusCode {
    PENDING(false),
    RUNNING(false),
    COMPLETED(true),
    FAILED(true);

    private final boolean endState;

    SynthMeasurementStatusCode(boolean endState) {
        this.endState = endState;
    }

    public boolean isEndState() {
        return endState;
    }
}
