package com.appdynamics.synthetic;

/**
 * How a schedule spreads its runs.
 */
public enum SynthScheduleMode {
    NONE
}
