/*
 * An empty class with no fields or methods of its own.
 */
package com.appdynamics.eumcloud.data.dto;

public class IoTDeviceInfo {
}
