/*
 * Page-level record of a synthetic browser measurement. On top of ABrowserRecord it adds the
 * measurement spec, schedule and measurement ids, a page error code and description, device
 * details and screenshot metadata. The fields are plain get/set state, and unknown JSON properties
 * are ignored when reading. Equality and hashing add only the spec and the two ids to the base
 * comparison, so records that differ only in error code, device or screenshots count as equal.
 */
package com.appdynamics.eumcloud.data.dto;

import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthScreenshotMetadata;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthPageRecord extends ABrowserRecord<SynthPageRecord> {
    /**
     * Marked transient, so serializers that honour the keyword leave it out.
     */
    transient SynthMeasurementSpec measurementSpec;
    private String pageErrorCode;
    private String pageErrorCodeDescription;
    private String synthMeasurementId;
    private String scheduleId;
    private String deviceModel;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean usingDeviceEmulation;
    private List<SynthScreenshotMetadata> screenshots;

    /**
     * Every new record starts with this fixed summary in the inherited field.
     */
    public SynthPageRecord() {
        summary = "Synthetic Browser Page Event";
    }
    public SynthMeasurementSpec getMeasurementSpec() {
        return measurementSpec;
    }

    public void setMeasurementSpec(SynthMeasurementSpec measurementSpec) {
        this.measurementSpec = measurementSpec;
    }

    public String getSynthMeasurementId() {
        return synthMeasurementId;
    }

    public void setSynthMeasurementId(String synthMeasurementId) {
        this.synthMeasurementId = synthMeasurementId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public List<SynthScreenshotMetadata> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<SynthScreenshotMetadata> screenshots) {
        this.screenshots = screenshots;
    }

    public String getPageErrorCode() {
        return pageErrorCode;
    }

    public void setPageErrorCode(String pageErrorCode) {
        this.pageErrorCode = pageErrorCode;
    }

    public String getPageErrorCodeDescription() {
        return pageErrorCodeDescription;
    }

    public void setPageErrorCodeDescription(String pageErrorCodeDescription) {
        this.pageErrorCodeDescription = pageErrorCodeDescription;
    }

    public boolean getUsingDeviceEmulation() {
        return usingDeviceEmulation;
    }

    public void setUsingDeviceEmulation(boolean usingDeviceEmulation) {
        this.usingDeviceEmulation = usingDeviceEmulation;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a SynthPageRecord,
        // even with the same field values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        SynthPageRecord that = (SynthPageRecord) o;

        if (measurementSpec != null ? !measurementSpec.equals(that.measurementSpec) : that.measurementSpec != null) {
            return false;
        }
        if (scheduleId != null ? !scheduleId.equals(that.scheduleId) : that.scheduleId != null) {
            return false;
        }
        if (synthMeasurementId != null ? !synthMeasurementId.equals(that.synthMeasurementId) : that.synthMeasurementId != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal records hash alike. With a base hash of 1
        // and all three fields null, the result is 1 * 31 * 31 * 31 = 29791.
        int result = super.hashCode();
        result = 31 * result + (measurementSpec != null ? measurementSpec.hashCode() : 0);
        result = 31 * result + (synthMeasurementId != null ? synthMeasurementId.hashCode() : 0);
        result = 31 * result + (scheduleId != null ? scheduleId.hashCode() : 0);
        return result;
    }
}
