/*
 * AMobileRecord subtype for Android that adds no members of its own.
 */
package com.appdynamics.eumcloud.data.dto;

public class AndroidRecord extends AMobileRecord {
}
