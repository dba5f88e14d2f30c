/*
 * An enum whose single constant, NONE, is its only value.
 */
package com.appdynamics.eumcloud.data.dto;

public enum ServerSnapshotType {
    NONE
}
