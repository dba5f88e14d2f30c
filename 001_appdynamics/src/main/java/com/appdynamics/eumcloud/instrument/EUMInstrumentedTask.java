package com.appdynamics.eumcloud.instrument;

/**
 * Marks a task whose run time is reported to the app agent.
 */
public interface EUMInstrumentedTask {
}
