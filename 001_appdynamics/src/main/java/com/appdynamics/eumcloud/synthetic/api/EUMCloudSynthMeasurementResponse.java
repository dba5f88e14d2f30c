/*
 * Holds the status and the measurement id of one synthetic measurement response. The chainable
 * with-methods, the bean getters and setters, and direct field access all read or write the same
 * two public fields, so whichever is used last wins.
 */
package com.appdynamics.eumcloud.synthetic.api;

import com.appdynamics.eumcloud.event.dto.EUMCloudSynthMeasurementId;
import com.appdynamics.eumcloud.registration.dto.EUMCloudResponseStatus;

@Deprecated
public class EUMCloudSynthMeasurementResponse {

    public EUMCloudResponseStatus status;

    public EUMCloudSynthMeasurementId measurementId;

    public EUMCloudSynthMeasurementResponse withStatus(EUMCloudResponseStatus status) {
        this.status = status;
        return this;
    }

    public EUMCloudSynthMeasurementResponse withMeasurementId(EUMCloudSynthMeasurementId measurementId) {
        this.measurementId = measurementId;
        return this;
    }

    @Override
    public String toString() {
        // Both parts come from the status and id types' own toString, so their format decides the
        // output.
        return "EUMCloudSynthMeasurementResponse{" +
                "status=" + status +
                ", measurementId=" + measurementId +
                '}';
    }

    public EUMCloudResponseStatus getStatus() {
        return status;
    }

    public void setStatus(EUMCloudResponseStatus status) {
        this.status = status;
    }

    public EUMCloudSynthMeasurementId getMeasurementId() {
        return measurementId;
    }

    public void setMeasurementId(EUMCloudSynthMeasurementId measurementId) {
        this.measurementId = measurementId;
    }
}
