/*
 * Holds one public flag, symbolicated, for an iOS crash report.
 */
package com.appdynamics.eumcloud.data.dto;

public class IOSCrashReport {
    public boolean symbolicated;
}
