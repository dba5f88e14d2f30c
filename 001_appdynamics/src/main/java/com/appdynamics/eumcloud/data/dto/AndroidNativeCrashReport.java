/*
 * Holds one public flag, symbolicated, for a native crash report.
 */
package com.appdynamics.eumcloud.data.dto;

public class AndroidNativeCrashReport {
    public boolean symbolicated;
}
