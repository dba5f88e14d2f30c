/*
 * An enum with no constants, so values() returns an empty array.
 */
package com.appdynamics.eumcloud.data.dto;

public enum PageLifecyclePhase {
}
