/*
 * Sets an error on a beacon summary whose list is empty or longer than the request limit, and
 * leaves it untouched otherwise.
 */
package com.appdynamics.eumcloud.processor.collector.iot.validators.impl;

import javax.inject.Singleton;
import com.appdynamics.eumcloud.processor.collector.BeaconValidationType;
import com.appdynamics.eumcloud.processor.collector.iot.IoTBeacon;
import com.appdynamics.eumcloud.processor.collector.iot.IoTBeaconSummary;
import com.appdynamics.eumcloud.processor.collector.iot.validators.Validator;

import java.util.List;

@Singleton
public class IoTBeaconConversionValidator implements Validator {

    /**
     * Inclusive limit: 200 beacons pass, 201 set MAX_FIELD_LENGTH_EXCEEDED.
     */
    public static final int MAX_BEACONS_IN_REQUEST = 200;

    @Override
    public void validate(IoTBeaconSummary ioTBeaconSummary) {
        List<IoTBeacon> ioTBeacons = ioTBeaconSummary.getIoTBeacons();
        // A null list counts as empty and sets MIN_FIELD_LENGTH_NOT_MET.
        if(ioTBeacons == null || ioTBeacons.isEmpty()) {
            ioTBeaconSummary.setError(BeaconValidationType.MIN_FIELD_LENGTH_NOT_MET, "Beacon Array is empty");
        } else {

            // flag the request if it contains too many beacons
            if(ioTBeacons.size() > MAX_BEACONS_IN_REQUEST) {
                // The message reads "Size of beacon array exceeds maximum of 200"; like any
                // setError call, it replaces an error set earlier.
                ioTBeaconSummary.setError(BeaconValidationType.MAX_FIELD_LENGTH_EXCEEDED, String.format("Size of beacon array exceeds maximum of %s", MAX_BEACONS_IN_REQUEST));
            }
        }
    }
}
