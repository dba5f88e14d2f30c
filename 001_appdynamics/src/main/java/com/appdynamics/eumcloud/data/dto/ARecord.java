package com.appdynamics.eumcloud.data.dto;

import com.fasterxml.jackson.databind.annotation.JsonTypeResolver;
import com.google.gson.annotations.SerializedName;
import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import org.apache.commons.lang.StringUtils;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventBTData;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventCustomUserData;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventCustomUserDataBoolean;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventCustomUserDataDate;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventCustomUserDataDouble;
import com.appdynamics.eumcloud.browserevent.dto.EUMCloudEventCustomUserDataLong;
import com.appdynamics.eumcloud.data.domain.EUMMetricNames;
import com.appdynamics.eumcloud.processor.collector.BeaconValidationType;
import com.appdynamics.eumcloud.util.EUMCloudEventConstants;
import com.appdynamics.eumcloud.util.json.EUMJacksonTypeResolver;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The "type" property picks the concrete subclass on deserialization: "mobile", "browser", "iot"
 * and the synthetic record names map to the subtypes listed below.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AMobileRecord.class, name = "mobile"),
        @JsonSubTypes.Type(value = BrowserRecord.class, name = "browser"),
        @JsonSubTypes.Type(value = IoTRecord.class, name = "iot"),
        @JsonSubTypes.Type(value = SynthSessionRecord.class, name = "synthetic"),
        @JsonSubTypes.Type(value = SynthPageRecord.class, name = "syntheticpage"),
        @JsonSubTypes.Type(value = SynthAPISessionRecord.class, name = "syntheticapi"),
        @JsonSubTypes.Type(value = SynthAPISnapshotRecord.class, name = "syntheticapisnapshot")
})
@JsonTypeResolver(EUMJacksonTypeResolver.class)
@SuppressFBWarnings(value = { "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" },
                            justification = "ARecord fields are written during beacon reading, and read anywhere else in the cloud")
public abstract class ARecord {
        // ------ abstract data members (derived classes will have different meaning for these members)

    /**
     * almost all collected beacons from clients will be decorated
     * with application key assigned to such client
     */
    @SerializedName("EUMAppGUID")
    @JsonProperty("EUMAppGUID")
    public String appKey;



        // ------ non-abstract data members

    /**
     * every event generated at the client side will be assigned unique id
     * this id later may be used in EML
     */
    public String eventId;
    /**
     * groupId field is used to group records into the group of a logical record
     * optional field, might be null
     */
    public String groupId;

    /**
     * client GUID is assigned to individual session, allows to track sessions for the same user
     * optional field, might be null
     */
    public String clientGUID;

    /**
     * agentId is string formatted as $agent_type.$agent_version.$platform.$platform_version, e.g:
     *   browser.3.4.13

     * optional field, might be null
     */
    public String agentId;

    /**
     * represents agent version, optional
     */
    public String agentVersion;

    /**
     * represents event occurrence sequential number, optional
     */
    public Long eventIndex;

    /**
     * account name of the application
     */
    public String accountName;

    /**
     * geo info
     * optional property which might be null
     */
    public GeoInfoDTO geoInfoDTO;


    /**
     * date/time on the client device when event has been generated
     * time is provided in milliseconds since January 1, 1970
     */
    @JsonProperty("deviceTimestamp")
    @SerializedName("deviceTimestamp")
    public long clientTime;

    /**
     * date/time on the client device when event processing has been finished
     * time is provided in milliseconds since January 1, 1970
     */
    @JsonProperty("deviceEndTimestamp")
    @SerializedName("deviceEndTimestamp")
    public long clientEndTime;

    /**
     * date/time on the server side when event has arrived
     * time is provided in milliseconds since January 1, 1970
     */
    @JsonProperty("timestamp")
    @SerializedName("timestamp")
    public long arrivalTime;

    /**
     * short description of the record
     */
    public String summary = "Periodic Sampled Event";

    public String pageName;

    /**
     * type of record represented by this object
     */
    public PageType pageType;

    // Stays null until the first addMetric/addMetrics call or setMetrics, so readers of getMetrics
    // must handle null.
    protected List<MetricDataDTO> metrics = null;

    /**
     * the following members of the class should be filled if they are known
     * members' values must be set in milliseconds
     */
    public long pageLoadTime;
    public long frontEndTime;
    public long backTimeGap;

    /**
     * user's experience with the web page, normal by default
     * possible values from EUMCloudEventConstants.PAGE_UX_* values
     */
    public String pageExperience = EUMCloudEventConstants.PAGE_UX_NORMAL;




    protected String validationMessage;
    private BeaconValidationType validationType;

    /**
     * In case when Server Snapshot has been collected for user's request, data below will be populated
     */
    public ServerSnapshotType serverSnapshotType = ServerSnapshotType.NONE;

    // Serialized as "serverEntryPointErrors" by both Jackson and Gson, not under the field name.
    @JsonProperty("serverEntryPointErrors")
    @SerializedName("serverEntryPointErrors")
    public boolean hasServerEntryPointErrors = false;



    /**
     * Used for Backend Trace (Business Transaction) support
     */
    public EUMCloudEventBTData[] eumCloudEventBTDataArray;

    /**
     * UserData
     */
    public EUMCloudEventCustomUserData [] userdata;
    public EUMCloudEventCustomUserDataLong [] userdataLong;
    public EUMCloudEventCustomUserDataDouble [] userdataDouble;
    public EUMCloudEventCustomUserDataBoolean [] userdataBoolean;
    public EUMCloudEventCustomUserDataDate [] userdataDate;

    // Returns the live list, or null when no metric was ever added or set.
    public List<MetricDataDTO> getMetrics() {
        return metrics;
    }

    // Creates the list on first use; passing a null collection throws NullPointerException from
    // addAll.
    public void addMetrics(Collection<MetricDataDTO> _metrics) {
        ensureMetrics();
        this.metrics.addAll(_metrics);
    }

    public void addMetric(MetricDataDTO _metric) {
        ensureMetrics();
        this.metrics.add(_metric);
    }

    // The long name is looked up from the internal name, so callers only supply the short internal
    // name and the value.
    public void addMetric(final String internalName, final long value) {
        addMetric(new MetricDataDTO(
                internalName,
                EUMMetricNames.getMetricLongName(internalName, true),
                value
        ));
    }

    private void ensureMetrics() {
        if(metrics == null) {
            metrics = new ArrayList<MetricDataDTO>();
        }
    }

    // A record counts as valid only while no message has been recorded; an empty message still
    // makes it invalid.
    public boolean isValid() {
        return validationMessage == null;
    }

    public String getValidationMessage() {
        return validationMessage;
    }

    // The first non-empty message wins and later calls are ignored, keeping message and type
    // paired. An empty or null stored message is overwritten by the next call.
    public void setValidationMessage(String validationMessage, BeaconValidationType validationType) {
        if(StringUtils.isEmpty(this.validationMessage)) {
            this.validationMessage = validationMessage;
            this.validationType = validationType;
        }
    }

    public BeaconValidationType getValidationType() {
        return validationType;
    }

    @Override
    public String toString() {
        // Prints only a subset of fields; times other than page load and front end, and user data,
        // are left out.
        return getClass().getSimpleName() + "{" +
                ", summary='" + summary + '\'' +
                ", appKey='" + appKey + '\'' +
                ", pageName='" + pageName + '\'' +
                ", pageType=" + pageType +
                ", accountName='" + accountName + '\'' +
                ", metrics=" + metrics +
                ", pageLoadTime=" + pageLoadTime +
                ", frontEndTime=" + frontEndTime +
                ", pageExperience='" + pageExperience + '\'' +
                ", validationMessage='" + validationMessage + '\'' +
                ", validationType=" + validationType +
                ", serverSnapshotType=" + serverSnapshotType +
                ", hasServerEntryPointErrors=" + hasServerEntryPointErrors +
                ", eumCloudEventBTDataArray=" + Arrays.toString(eumCloudEventBTDataArray) +
                ", geoInfoDTO=" + geoInfoDTO +
                '}';
    }

    // Replaces the list itself, so later addMetric calls write into the list given here; passing
    // null brings back lazy creation.
    public void setMetrics(List<MetricDataDTO> metrics) {
        this.metrics = metrics;
    }
}
