/*
 * Modes MobileAgentToken maps its mode letter to; unknown or missing letters become UNREGISTERED.
 */
package com.appdynamics.eumcloud.processor.collector.mobile;

public enum MobileAgentMode {
    FULL,
    CRASH_ONLY,
    UNREGISTERED
}
