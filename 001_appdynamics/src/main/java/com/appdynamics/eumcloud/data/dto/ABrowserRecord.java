/*
 * Abstract base for browser beacon records (base pages, AJAX calls, iframes, virtual pages and JS
 * errors), layered on the generic record fields of ARecord. The page-kind predicates all read the
 * inherited pageType, and isMetered and isErrorBeacon combine them with the load metric, error
 * array and metric list to pick how a record is counted. Records form a two-level tree:
 * addChildRecord and removeChild keep a parent's childRecords list and each child's basePageRecord
 * link in step, and unsetBasePageRecord drops both links at once. Both tree fields are transient
 * and @JsonIgnore, so they are kept out of JSON and Java serialization. Equality and hashing use
 * only clientGUID.
 */
package com.appdynamics.eumcloud.data.dto;

import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventAJAXError;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventError;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventResTimeDescriptor;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventResTimeSnapshot;
import com.appdynamics.eumcloud.processor.collector.browser.EUMCloudBrowserConstants;
import com.appdynamics.eumcloud.util.EUMCloudBrowserEventConstants;
import com.appdynamics.eumcloud.util.RecordUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @param <R> For Template
 */
public abstract class ABrowserRecord<R extends ABrowserRecord> extends ARecord {

    /**
     * Only base and virtual pages that carry a load metric count as metered; an AJAX or iframe
     * record with a load metric still returns false.
     */
    public boolean isMetered() {
        return (isBasePage() || isVirtualPage()) && loadMetric != null;
    }

    public void setParentPageURL(String parentPageURL) {
        this.parentPageURL = parentPageURL;
    }

    public String getParentPageURL() {
        return parentPageURL;
    }

    public void setParentPageName(String parentPageName) {
        this.parentPageName = parentPageName;
    }

    public PageType getParentPageType() {
        return parentPageType;
    }

    public void setParentPageType(PageType parentPageType) {
        this.parentPageType = parentPageType;
    }

    public String getParentPageTypeMetricSubPrefix() {
        return RecordUtil.convertPageTypeToMetricSubPrefix(parentPageType);
    }

    public PageLifecyclePhase getParentLifecyclePhase() {
        return parentLifecyclePhase;
    }

    public void setParentLifecyclePhase(PageLifecyclePhase parentLifecyclePhase) {
        this.parentLifecyclePhase = parentLifecyclePhase;
    }

    public EUMCloudEventError[] getEumCloudEventErrorArray() {
        return eumCloudEventErrorArray;
    }

    public void setEumCloudEventErrorArray(EUMCloudEventError[] eumCloudEventErrorArray) {
        this.eumCloudEventErrorArray = eumCloudEventErrorArray;
    }

    public MetricDataDTO getLoadMetric() {
        return loadMetric;
    }

    public EUMCloudEventResTimeSnapshot getResTimeSnapshot() {
        return resTimeSnapshot;
    }

    public void setResTimeSnapshot(EUMCloudEventResTimeSnapshot resTimeSnapshot) {
        this.resTimeSnapshot = resTimeSnapshot;
    }

    public EUMCloudEventResTimeDescriptor getResTimeSnapshotDescriptor() {
        return resTimeSnapshotDescriptor;
    }

    public void setResTimeSnapshotDescriptor(EUMCloudEventResTimeDescriptor resTimeSnapshotDescriptor) {
        this.resTimeSnapshotDescriptor = resTimeSnapshotDescriptor;
    }

    public void setLoadMetric(MetricDataDTO loadMetric) {
        this.loadMetric = loadMetric;
    }

    public void setOtherClientGUIDs(String[] otherClientGUIDs) {
        this.otherClientGUIDs = otherClientGUIDs;
    }

    public void setBasePageGUID(String basePageGUID) {
        this.basePageGUID = basePageGUID;
    }

    public String getBasePageGUID() {
        return basePageGUID;
    }

    public void setParentGUID(String parentGUID) {
        this.parentGUID = parentGUID;
    }

    public String getParentGUID() {
        return parentGUID;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }

    /**
     * Each page-kind predicate returns false when pageType is null, so an unclassified record
     * matches none of them.
     */
    public boolean isAJAX() {
        return this.pageType != null && this.pageType.equals(PageType.AJAX);
    }

    public boolean isBasePage() {
        return this.pageType != null && this.pageType.equals(PageType.BASE_PAGE);
    }

    public boolean isIFrame() {
        return this.pageType != null && this.pageType.equals(PageType.IFRAME);
    }

    public boolean isVirtualPage() {
        return this.pageType != null && this.pageType.equals(PageType.VIRTUAL_PAGE);
    }

    public boolean isJsError() {
        return this.pageType != null && this.pageType.equals(PageType.JS_ERROR);
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public void setBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String oS) {
        OS = oS;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getISP() {
        return ISP;
    }

    public void setISP(String iSP) {
        ISP = iSP;
    }

    public String getVisitorSessionID() {
        return visitorSessionID;
    }

    public void setVisitorSessionID(String visitorSessionID) {
        this.visitorSessionID = visitorSessionID;
    }

    public boolean isSampled() {
        return sampled;
    }

    public void setSampled(boolean sampled) {
        this.sampled = sampled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return this.referrer;
    }

    /**
     * A null argument is ignored, so once an AJAX error is set this setter cannot clear it back to
     * null.
     */
    public void setAjaxError(EUMCloudEventAJAXError ajaxError) {
        if (ajaxError != null) {
            this.ajaxError = ajaxError;
        }
    }

    public EUMCloudEventAJAXError getAjaxError() {
        return ajaxError;
    }

    public void setXhrStatus(String xhrStatus) {
        this.xhrStatus = xhrStatus;
    }

    public String getXhrStatus() {
        return xhrStatus;
    }

    /**
     * The list is created with the record, so adding never needs a null check; duplicate messages
     * are kept in arrival order.
     */
    public void addTruncationMessage(String msg) {
        this.truncationMessages.add(msg);
    }

    /**
     * True only for base, iframe or virtual pages with at least one error. Among those, a record
     * with no metrics list qualifies, and so does one whose only metric is named "EPM". A non-null
     * empty list (size 0) or a list of two metrics gives false.
     */
    public boolean isErrorBeacon() {
        if ((this.isBasePage() || this.isIFrame() || this.isVirtualPage()) &&
                this.eumCloudEventErrorArray != null && this.eumCloudEventErrorArray.length > 0) {
            if (this.metrics != null && this.metrics.size() == 1) {
                return this.metrics.get(0).getMetricShortName().equals("EPM");
            } else if (this.metrics == null) {
                return true;
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Optional segments appear only when their source is set: baseGUID is printed only
        // together with a non-null parentGUID, and ISP only with a non-null clientIP. clientGUID
        // is labelled requestGUID here.
        StringBuilder strBldr = new StringBuilder();
        strBldr.append("InputEUMRecord :: [ ");
        if (this.validationMessage != null) {
            strBldr.append("Validation Message :" + this.validationMessage + "|");
        }
        strBldr.append("appKey:" + this.appKey + "|");
        strBldr.append("pageName:" + this.pageName + "|");
        strBldr.append("requestGUID:" + this.clientGUID + "|");
        if (this.metrics != null) {
            strBldr.append("Metrics ").append(this.metrics);
        }
        if (parentGUID != null) {
            strBldr.append("pageParentGUID:" + this.parentGUID + "|");
            strBldr.append("baseGUID:" + this.basePageGUID + "|");
        }
        strBldr.append("pageType:" + this.pageType + "|");
        strBldr.append("URL:" + this.URL + "|");
        if (this.visitorSessionID != null) {
            strBldr.append("visitorSessionID:" + this.visitorSessionID + "|");
        }
        strBldr.append("\n");
        strBldr.append("browser:" + this.browser + "|");
        strBldr.append("browserVersion:" + this.browserVersion + "|");
        strBldr.append("OS:" + this.OS + "|");
        strBldr.append("device:" + this.device + "|");
        if (this.clientIP != null) {
            strBldr.append("clientIP:" + this.clientIP + "|");
            strBldr.append("ISP:" + this.ISP + "|");
        }
        strBldr.append("\n");
        if (geoInfoDTO != null) {
            strBldr.append(geoInfoDTO.toString());
        }
        strBldr.append(" ]");
        return strBldr.toString();
    }

    /**
     * Passes the metric to the inherited addMetric instead of storing it in a separate field.
     */
    public void setSyntheticMetric(MetricDataDTO syntheticMetricDTO) {
        addMetric(syntheticMetricDTO);
    }

    @Override
    public int hashCode() {
        // Hashes on clientGUID alone, with 0 for a null GUID. This agrees with equals, since two
        // records are equal only when they share the same non-null GUID.
        if (this.clientGUID != null) {
            return this.clientGUID.hashCode();
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Any two ABrowserRecord subclasses with the same clientGUID compare equal, even if their
        // concrete types differ.
        if (!(other instanceof ABrowserRecord)) {
            return false;
        }

        ABrowserRecord otherRecord = (ABrowserRecord) other;

        // A null GUID on either side makes the records unequal. A GUID-less record therefore
        // equals only itself, through the identity check above.
        if (this.clientGUID != null && otherRecord.clientGUID != null) {
            if (this.clientGUID.equals(otherRecord.clientGUID)) {
                return true;
            }
            return false;
        }

        return false;
    }

    public String getParentPageName() {
        return this.parentPageName;
    }


    /**
     * Read-only view; new entries must go through addTruncationMessage.
     */
    public List<String> getTruncationMessages() {
        return Collections.unmodifiableList(truncationMessages);
    }

    public String[] getOtherClientGUIDs() {
        return otherClientGUIDs;
    }

    /**
     * Sets the child's back-link before adding it to the list. A child that already has a parent
     * is not removed from that parent's list first, and adding the same child twice stores it
     * twice. The list is created lazily on the first child.
     */
    public void addChildRecord(R childRecord) {
        childRecord.basePageRecord = this;

        if (childRecords == null) {
            childRecords = new ArrayList<R>(8);
        }
        childRecords.add(childRecord);
    }

    public R getBasePageRecord() {
        return basePageRecord;
    }

    /**
     * Sets only this side of the link; the parent's childRecords is not updated. Use
     * addChildRecord to keep both sides consistent.
     */
    public void setBasePageRecord(R basePageRecord) {
        this.basePageRecord = basePageRecord;
    }

    /**
     * Callers get an immutable empty list when no child was ever added, so they never receive
     * null.
     */
    public List<R> getChildRecords() {
        return (childRecords == null) ? Collections.emptyList() : Collections.unmodifiableList(childRecords);
    }

    /**
     * With no child list, the method returns before touching the record, so its back-link is left
     * as it was. Otherwise remove drops the first element equal by clientGUID, and the back-link
     * is cleared even if no element matched.
     */
    public void removeChild(R record) {
        if (childRecords == null) {
            return;
        }
        childRecords.remove(record);
        record.basePageRecord = null;
    }

    /**
     * Delegates to the parent's removeChild and clears this record's basePageRecord, so both
     * links are dropped together.
     */
    public void unsetBasePageRecord() {
        if (basePageRecord != null) {
            basePageRecord.removeChild(this);
            // removeChild only clears this link when the parent has a child list, so this line
            // also covers a parent whose childRecords is still null.
            basePageRecord = null;
        }
    }

    public String getPageError() {
        return pageError;
    }

    public void setPageError(String pageError) {
        this.pageError = pageError;
    }

    public String getPageErrorDetail() {
        return pageErrorDetail;
    }

    public void setPageErrorDetail(String pageErrorDetail) {
        this.pageErrorDetail = pageErrorDetail;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public void setUserAgentString(String userAgentString) {
        this.userAgentString = userAgentString;
    }

    /**
     * Ref to parent record
     */
    @JsonIgnore
    protected transient R basePageRecord;

    /**
     * Child records
     */
    @JsonIgnore
    protected transient List<R> childRecords;

    /**
     * Not part of the JSON form, so a record rebuilt from JSON starts with sampled false.
     */
    @JsonIgnore
    protected transient boolean sampled;

    /**
     * Public and excluded from JSON and Java serialization, so it must be set again on any
     * deserialized record.
     */
    @JsonIgnore
    public transient EUMCloudBrowserConstants consts;

    @JsonIgnore
    protected transient String userAgentString;


    /**
     * The setter keeps the given array and the getter returns that same array, so changes made
     * through either reference are seen by both.
     */
    private String[] otherClientGUIDs;

    private String basePageGUID;

    private String parentGUID;

    private String URL;

    private String parentPageURL;

    private String parentPageName;

    private PageType parentPageType;

    private PageLifecyclePhase parentLifecyclePhase;

    private String title;

    private String referrer;

    private String browser;

    private String browserVersion;

    private String OS;

    private String device;

    private String clientIP;

    private String ISP;

    private String visitorSessionID;


    private MetricDataDTO loadMetric;


    /**
     * Starts at the normal page-error constant rather than null.
     */
    private String pageError = EUMCloudBrowserEventConstants.PAGE_ERROR_NORMAL;

    private String pageErrorDetail;

    private EUMCloudEventError[] eumCloudEventErrorArray;


    private EUMCloudEventAJAXError ajaxError;

    private String xhrStatus;

    private EUMCloudEventResTimeSnapshot resTimeSnapshot;

    private EUMCloudEventResTimeDescriptor resTimeSnapshotDescriptor;

    /**
     * Owned by this record and exposed only through addTruncationMessage and a read-only getter.
     */
    private List<String> truncationMessages = new ArrayList<String>();

    public boolean outlierRequest;
	
	
}
