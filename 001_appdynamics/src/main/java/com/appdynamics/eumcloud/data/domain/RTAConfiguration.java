package com.appdynamics.eumcloud.data.domain;

/**
 * An application's resource-timing configuration, as an RTA configuration store keeps it.
 */
public class RTAConfiguration {
}
