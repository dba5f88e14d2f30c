/*
 * Pairs a list of IoT beacons with at most one validation error, which validators record through
 * setError and callers test with hasError.
 */
package com.appdynamics.eumcloud.processor.collector.iot;

import com.appdynamics.eumcloud.processor.collector.BeaconValidationType;
import com.google.common.collect.Lists;

import java.util.List;

public class IoTBeaconSummary {

    private BeaconValidationType errorType;
    private String errorMessage;

    /**
     * Never null: it starts empty, and set copies its argument through Lists.newArrayList, which
     * throws on null.
     */
    private List<IoTBeacon> ioTBeacons = Lists.newArrayList();

    public String getErrorMessage() {
        return errorMessage;
    }

    public BeaconValidationType getErrorType() {
        return errorType;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes beacons changes
     * the summary.
     */
    public List<IoTBeacon> getIoTBeacons() {
        return ioTBeacons;
    }

    /**
     * Either part counts, so an error type with a null message still reports an error.
     */
    public boolean hasError() {
        return  errorType != null || errorMessage != null;
    }

    /**
     * Overwrites any earlier error, so when several validators fail only the last one's error is
     * kept.
     */
    public void setError(BeaconValidationType errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public void set(List<IoTBeacon> ioTBeacons) {
        this.ioTBeacons = Lists.newArrayList(ioTBeacons);
    }
}
