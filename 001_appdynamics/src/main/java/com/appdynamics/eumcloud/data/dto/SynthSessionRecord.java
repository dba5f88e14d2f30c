/*
 * Holds the result of one synthetic session: measurement id and spec, status and performance
 * status, script exit code, exception and logs, a result screenshot, console output, error
 * details, timing, browser and device details, billing seconds and the per-page records. It
 * extends ARecord and sets its page type to SYNTHETIC_SESSION on construction. It can be filled
 * through the chained with methods, each returning this, or through the void setters; both ways of
 * setting pages keep pageCount equal to the list size. isValid reports the record valid unless
 * dropBeacon is set.
 */
package com.appdynamics.eumcloud.data.dto;

import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthPerfStatus;
import com.appdynamics.synthetic.SynthScreenshotMetadata;
import com.appdynamics.synthetic.SynthScriptException;
import com.appdynamics.synthetic.SynthScriptLog;
import com.appdynamics.synthetic.SynthSessionStatus;
import com.appdynamics.synthetic.SynthSessionType;
import com.appdynamics.synthetic.harformat.HarConsoleMessage;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthSessionRecord extends ARecord {
    /**
     * Read only by isValid; setting it true makes the record report itself invalid.
     */
    public boolean dropBeacon = false;

    //SYNTH
    public String synthMeasurementId;
    public SynthMeasurementSpec measurementSpec;
    /**
     * Kept alongside status with no code deriving one from the other, so withSuccess and
     * withStatus must both be called if both should be set.
     */
    @Deprecated
    public boolean success;
    public SynthSessionStatus status;
    public SynthPerfStatus perfStatus;
    /**
     * -1 until a real exit code is set through withScriptExitCode or setScriptExitCode.
     */
    public int scriptExitCode = -1;
    public SynthScriptException scriptException;
    public SynthScreenshotMetadata resultScreenshot;
    public List<SynthScriptLog> scriptLogs;
    public List<HarConsoleMessage> consoleErrors;
    public List<HarConsoleMessage> consoleMessages;
    public String sessionErrorCode;
    public String sessionErrorCodeDescription;
    public String sessionErrorDetail;
    public long startTimeMs;
    public long endTimeMs;
    public long duration;
    public String browser;
    public String browserVersion;
    public String clientIP;
    public String device;
    public String deviceModel;
    public String isp;
    public String os;
    public boolean usingDeviceEmulation;
    public long billingSec;

    public List<SynthPageRecord> pages;

    /**
     * Set from the list size by withPages and setPages; assigning the public pages field directly
     * leaves this count unchanged.
     */
    public long pageCount;

    /**
     * Default page type; withPageType can replace it afterwards.
     */
    public SynthSessionRecord() {
        this.pageType = PageType.SYNTHETIC_SESSION;
    }

    /**
     * No spec gives UNKNOWN, a spec whose script is null gives URL, and any script gives
     * WEB_DRIVER.
     */
    public SynthSessionType getSessionType() {
        if (this.measurementSpec == null) {
            return SynthSessionType.UNKNOWN;
        }
        return this.measurementSpec.script == null ? SynthSessionType.URL : SynthSessionType.WEB_DRIVER;
    }

    /**
     * Each with method sets one field and returns this so calls chain, as in new
     * SynthSessionRecord().withAppKey(k).withStatus(s); a later call for the same field overwrites
     * the earlier one.
     */
    public SynthSessionRecord withSynthMeasurementId(String synthMeasurementId) {
        this.synthMeasurementId = synthMeasurementId;
        return this;
    }

    /**
     * Writes the inherited agentId, the same field setSynthAgentId fills.
     */
    public SynthSessionRecord withAgentId(String agentId) {
        this.agentId = agentId;
        return this;
    }

    public SynthSessionRecord withMeasurementSpec(SynthMeasurementSpec measurementSpec) {
        this.measurementSpec = measurementSpec;
        return this;
    }

    /**
     * geoInfoDTO, appKey, pageType, accountName and metrics are inherited from ARecord and are
     * stored here without checks.
     */
    public SynthSessionRecord withGeoInfoDTO(GeoInfoDTO geoInfoDTO) {
        this.geoInfoDTO = geoInfoDTO;
        return this;
    }

    public SynthSessionRecord withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SynthSessionRecord withPageType(PageType pageType) {
        this.pageType = pageType;
        return this;
    }

    public SynthSessionRecord withAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    /**
     * Sets only the deprecated success flag; status keeps its value.
     */
    public SynthSessionRecord withSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public SynthScriptException getScriptException() {
        return scriptException;
    }

    public SynthSessionRecord withScriptException(SynthScriptException scriptException) {
        this.scriptException = scriptException;
        return this;
    }

    public SynthSessionRecord withStatus(SynthSessionStatus status) {
        this.status = status;
        return this;
    }

    public SynthSessionRecord withSessionErrorCode(String sessionErrorCode) {
        this.sessionErrorCode = sessionErrorCode;
        return this;
    }

    public SynthSessionRecord withSessionErrorCodeDescription(String sessionErrorCodeDescription) {
        this.sessionErrorCodeDescription = sessionErrorCodeDescription;
        return this;
    }

    public SynthSessionRecord withStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
        return this;
    }

    public SynthSessionRecord withEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
        return this;
    }

    public SynthSessionRecord withDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SynthSessionRecord withBrowser(String browser) {
        this.browser = browser;
        return this;
    }

    public SynthSessionRecord withBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public SynthSessionRecord withClientIP(String clientIP) {
        this.clientIP = clientIP;
        return this;
    }

    public SynthSessionRecord withDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public SynthSessionRecord withDevice(String device) {
        this.device = device;
        return this;
    }

    public SynthSessionRecord withIsp(String isp) {
        this.isp = isp;
        return this;
    }

    public SynthSessionRecord withOs(String os) {
        this.os = os;
        return this;
    }

    public SynthSessionRecord withBillingSec(long billingSec) {
        this.billingSec = billingSec;
        return this;
    }

    /**
     * For a list of three pages, pageCount becomes 3; unlike setPages, a null list throws
     * NullPointerException at pages.size() after pages has already been set to null.
     */
    public SynthSessionRecord withPages(List<SynthPageRecord> pages) {
        this.pages = pages;
        this.pageCount = pages.size();
        return this;
    }

    public SynthSessionRecord withMetrics(List<MetricDataDTO> metrics) {
        this.metrics = metrics;
        return this;
    }


    /**
     * Replaces the -1 default.
     */
    public SynthSessionRecord withScriptExitCode(int scriptExitCode) {
        this.scriptExitCode = scriptExitCode;
        return this;
    }

    public List<SynthScriptLog> getScriptLogs() {
        return scriptLogs;
    }

    public SynthSessionRecord withScriptLogs(List<SynthScriptLog> scriptLogs) {
        this.scriptLogs = scriptLogs;
        return this;
    }

    public SynthSessionRecord withUsingDeviceEmulation(boolean usingDeviceEmulation) {
        this.usingDeviceEmulation = usingDeviceEmulation;
        return this;
    }

    public SynthSessionRecord withPerfStatus(SynthPerfStatus perfStatus) {
        this.perfStatus = perfStatus;
        return this;
    }

    /**
     * Valid exactly when dropBeacon is false, whatever the status, error or exit-code fields hold.
     */
    @Override
    public boolean isValid() {
        return !this.dropBeacon;
    }

    /**
     * The void setters below mirror the with methods for callers that bind by setter name; unlike
     * those methods they return nothing.
     */
    public void setScriptExitCode(int scriptExitCode) {
        this.scriptExitCode = scriptExitCode;
    }

    public void setMeasurementSpec(SynthMeasurementSpec measurementSpec) {
        this.measurementSpec = measurementSpec;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStatus(SynthSessionStatus status) {
        this.status = status;
    }

    public void setPerfStatus(SynthPerfStatus perfStatus) {
        this.perfStatus = perfStatus;
    }

    public void setSessionErrorCode(String sessionErrorCode) {
        this.sessionErrorCode = sessionErrorCode;
    }

    public void setSessionErrorCodeDescription(String sessionErrorCodeDescription) {
        this.sessionErrorCodeDescription = sessionErrorCodeDescription;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setBillingSec(long billingSec) {
        this.billingSec = billingSec;
    }


    /**
     * pageCount follows the size; null (as written for a record without pages) gives 0.
     */
    public void setPages(List<SynthPageRecord> pages) {
        this.pages = pages;
        this.pageCount = pages == null ? 0 : pages.size();
    }

    public void setSynthMeasurementId(String synthMeasurementId) {
        this.synthMeasurementId = synthMeasurementId;
    }

    /**
     * Stores into the inherited agentId under the name synthAgentId, the same field withAgentId
     * sets.
     */
    public void setSynthAgentId(String synthAgentId) {
        this.agentId = synthAgentId;
    }

    /**
     * Stores the value as given; it is not computed from startTimeMs and endTimeMs.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setUsingDeviceEmulation(boolean usingDeviceEmulation) {
        this.usingDeviceEmulation = usingDeviceEmulation;
    }
}
