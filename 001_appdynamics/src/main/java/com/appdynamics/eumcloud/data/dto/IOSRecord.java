/*
 * AMobileRecord subtype for iOS that declares no members of its own.
 */
package com.appdynamics.eumcloud.data.dto;

public class IOSRecord extends AMobileRecord {
}
