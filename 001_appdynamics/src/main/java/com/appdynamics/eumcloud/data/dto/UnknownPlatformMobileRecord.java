/*
 * AMobileRecord subtype for records of an unrecognised platform, adding no members.
 */
package com.appdynamics.eumcloud.data.dto;

public class UnknownPlatformMobileRecord extends AMobileRecord {
}
