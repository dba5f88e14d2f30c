package com.appdynamics.synthetic;

/**
 * How a measurement is run.
 */
public enum SynthMeasurementRunMode {
}
