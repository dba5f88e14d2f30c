/*
 * Contract for checks that inspect a beacon summary and report failure by setting its error.
 */
package com.appdynamics.eumcloud.processor.collector.iot.validators;

import com.appdynamics.eumcloud.processor.collector.iot.IoTBeaconSummary;

public interface Validator {

	void validate(IoTBeaconSummary ioTBeaconSummary);

}
