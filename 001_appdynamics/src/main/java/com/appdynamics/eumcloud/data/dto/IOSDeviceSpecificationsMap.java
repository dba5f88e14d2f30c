/*
 * Wraps a map from iOS model identifier to its specification and offers a check that enough models
 * of each device family are present. verifyModelCounts counts the keys containing "iPhone", "iPod"
 * or "iPad". It checks iPhone, then iPod, then iPad, and throws on the first family below its
 * minimum.
 */
package com.appdynamics.eumcloud.data.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Maps iOS device model identifiers to their {@link IOSDeviceSpecification}
 * (model name and battery).
 */
public class IOSDeviceSpecificationsMap implements Serializable {

    private Map<String, IOSDeviceSpecification> iOSDeviceSpecificationsMap;

    private static final String DEVICE_TYPE_IPHONE = "iPhone";
    private static final String DEVICE_TYPE_IPAD = "iPad";
    private static final String DEVICE_TYPE_IPOD = "iPod";
    /**
     * These are the lower bounds used by verifyModelCounts. For example, a map with 39 iPhone keys
     * fails even if the iPod and iPad counts are fine.
     */
    public static final int MinIPhoneCount = 40;
    public static final int MinIPodCount = 7;
    public static final int MinIPadCount = 62;

    public IOSDeviceSpecificationsMap() {
    }

    public IOSDeviceSpecificationsMap(final Map<String, IOSDeviceSpecification> iOSDeviceSpecificationsMap) {
        this.iOSDeviceSpecificationsMap = iOSDeviceSpecificationsMap;
    }

    public Map<String, IOSDeviceSpecification> getiOSDeviceSpecificationsMap() {
        return iOSDeviceSpecificationsMap;
    }

    public void setiOSDeviceSpecificationsMap(final Map<String, IOSDeviceSpecification> iOSDeviceSpecificationsMap) {
        this.iOSDeviceSpecificationsMap = iOSDeviceSpecificationsMap;
    }

    private long getDevicesCounts(final String deviceType) {
        // The match is a case-sensitive substring test, so a key counts toward a family wherever
        // the family name appears in it. The map must be set first, or keySet throws
        // NullPointerException.
        return iOSDeviceSpecificationsMap.keySet().stream().filter(model -> model.contains(deviceType)).count();
    }

    public void verifyModelCounts() throws RuntimeException {
        // each device type must have at least its minimum number of known models
        long iPhoneModelCounts = getDevicesCounts(DEVICE_TYPE_IPHONE);
        if (iPhoneModelCounts < MinIPhoneCount) {
            throw new RuntimeException(String.format("iPhone models count: %d is less than minimum expected count %d", iPhoneModelCounts, MinIPhoneCount));
        }

        long iPodModelCounts = getDevicesCounts(DEVICE_TYPE_IPOD);
        if (iPodModelCounts < MinIPodCount) {
            throw new RuntimeException(String.format("iPod models count: %d is less than minimum expected count %d", iPodModelCounts, MinIPodCount));
        }

        long iPadModelCounts = getDevicesCounts(DEVICE_TYPE_IPAD);
        if (iPadModelCounts < MinIPadCount) {
            throw new RuntimeException(String.format("iPad models count: %d is less than minimum expected count %d", iPadModelCounts, MinIPadCount));
        }
    }
}
