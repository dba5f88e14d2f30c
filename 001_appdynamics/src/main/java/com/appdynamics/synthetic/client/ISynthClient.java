/*
 * Declares the calls a client makes to the synthetic Shepherd and scheduler services, covering
 * schedules, measurements and script output, browsers, locations, configurations, network and
 * device emulation profiles, screenshots, feature flags and stored synthetic credentials. Nearly
 * every remote call takes a Credentials argument first and reports failure by throwing
 * ClientException. The two URL getters and getSyntheticPathPrefix declare no exception, and
 * isSyntheticOnDemandSupported is the one throwing method that takes no Credentials. Schedule
 * calls come in pairs, a plain form and an ApiMon form with the same parameters. Optional
 * parameters mark inputs a caller may leave out, and Set parameters pass several items in one
 * call.
 */
package com.appdynamics.synthetic.client;

import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.dto.Pageable;
import com.appdynamics.synthetic.SynthBrowser;
import com.appdynamics.synthetic.SynthConfiguration;
import com.appdynamics.synthetic.SynthCoordinateEvents;
import com.appdynamics.synthetic.SynthCredential;
import com.appdynamics.synthetic.SynthCredentialSortField;
import com.appdynamics.synthetic.SynthDeviceEmulationProfile;
import com.appdynamics.synthetic.SynthLocation;
import com.appdynamics.synthetic.SynthMeasurement;
import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthNetworkProfile;
import com.appdynamics.synthetic.SynthSchedule;
import com.appdynamics.synthetic.SynthSchedulePAUtilization;
import com.appdynamics.synthetic.SynthSchedulerAccountLimit;
import com.appdynamics.synthetic.SynthScriptOutput;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Client for the synthetic Shepherd and scheduler services.
 */
public interface ISynthClient {

    /** Base URL of the Shepherd service. **/
    String getShepherdUrl();

    /** Base URL of the scheduler service. **/
    String getSchedulerUrl();

    /**
     * Returns an Optional rather than a plain String, so callers must handle the case where no
     * prefix is present.
     */
    Optional<String> getSyntheticPathPrefix();

    SynthSchedulerAccountLimit fetchAccountLimit(Credentials credentials)
        throws ClientException;

    /**
     * Returns a plain Collection rather than a Pageable as fetchCredentials does, so the matching
     * schedules arrive in one result; the filter may be left empty.
     */
    Collection<SynthSchedule> fetchAllSchedules(Credentials credentials, Optional<String> filter)
        throws ClientException;

    Collection<SynthSchedule> fetchAllApiMonSchedules(Credentials credentials, Optional<String> filter)
        throws ClientException;

    SynthSchedule createSchedule(Credentials credentials, SynthSchedule schedule)
        throws ClientException;

    SynthSchedule createApiMonSchedule(Credentials credentials, SynthSchedule schedule)
        throws ClientException;

    SynthSchedule fetchSchedule(Credentials credentials, String scheduleId)
        throws ClientException;
    SynthSchedule fetchApiMonSchedule(Credentials credentials, String scheduleId)
        throws ClientException;

    void deleteSchedule(Credentials credentials, String scheduleId)
        throws ClientException;
    void deleteApiMonSchedule(Credentials credentials, String scheduleId)
        throws ClientException;

    SynthSchedule updateSchedule(Credentials credentials, SynthSchedule schedule)
        throws ClientException;
    SynthSchedule updateApiMonSchedule(Credentials credentials, SynthSchedule schedule)
        throws ClientException;

    /**
     * The interval argument is a Set of strings rather than a single range, and scheduleId names
     * the schedule being queried.
     */
    Collection<SynthSchedulePAUtilization> fetchSchedulePAUtilizations(Credentials credentials, String scheduleId, Set<String> interval)
        throws ClientException;

    SynthScriptOutput fetchScriptOutputByMeasurementId(Credentials credentials, String measurementId)
        throws ClientException;

    /**
     * uniqueFeatureID may be left empty; the two lookups below take a measurementSpecId string
     * rather than a SynthMeasurementSpec object.
     */
    SynthMeasurement requestMeasurement(Credentials credentials, SynthMeasurementSpec synthMeasurementSpec, Optional<String> uniqueFeatureID)
        throws ClientException;

    SynthMeasurement getMeasurementStatus(Credentials credentials, String measurementSpecId)
        throws ClientException;

    SynthMeasurementSpec getMeasurementSpec(Credentials credentials, String measurementSpecId)
        throws ClientException;

    SynthBrowser fetchBrowser(Credentials credentials, String browserId)
        throws ClientException;

    Collection<SynthBrowser> fetchAllBrowsers(Credentials credentials)
        throws ClientException;

    SynthLocation fetchLocation(Credentials credentials, String locationId)
        throws ClientException;

    Collection<SynthLocation> fetchAllLocations(Credentials credentials)
        throws ClientException;

    Collection<SynthConfiguration> fetchConfigurations(Credentials credentials, Optional<String> browserName, Optional<String> locationName, Set<String> deviceIds)
        throws ClientException;

    SynthCoordinateEvents fetchCoordinateEvents(Credentials credentials, String scheduleId, Optional<String> measurementId)
        throws ClientException;

    Collection<SynthConfiguration> fetchAllConfigurations(Credentials credentials)
        throws ClientException;

    Collection<SynthNetworkProfile> fetchNetworkProfiles(Credentials credentials)
        throws ClientException;

    SynthNetworkProfile fetchNetworkProfile(Credentials credentials, String networkProfileId)
        throws ClientException;

    /**
     * Screenshots are addressed by a hash string and returned as raw bytes; the thumbnail variant
     * adds an int maxSize argument.
     */
    byte[] fetchScreenshotByHash(Credentials credentials, String hash)
        throws ClientException;

    byte[] fetchScreenshotThumbnailByHash(Credentials credentials, String hash, int maxSize)
        throws ClientException;

    Collection<SynthDeviceEmulationProfile> fetchDeviceEmulationProfiles(
        Credentials credentials)
        throws ClientException;

    SynthDeviceEmulationProfile fetchDeviceEmulationProfile(
        Credentials credentials, String id)
        throws ClientException;

    /**
     * Each feature-flag query takes only Credentials and answers with a boolean for one flag.
     */
    boolean enableNewJobEditorFeatureFlag(Credentials credentials)
        throws ClientException;

    boolean enableCustomRetryFeatureFlag(Credentials credentials)
        throws ClientException;

    boolean enableBrowserVersionsFeatureFlag(Credentials credentials)
        throws ClientException;

    boolean enableMultipleSchedulesFeatureFlag(Credentials credentials)
        throws ClientException;

    boolean enableJavascriptEditorFeatureFlag(Credentials credentials)
        throws ClientException;

    boolean enableAPIMonitoringFeatureFlag(Credentials credentials)
        throws ClientException;

    /**
     * Unlike the flag queries above, this check takes no Credentials but can still throw
     * ClientException.
     */
    boolean isSyntheticOnDemandSupported()
        throws ClientException;

    /**
     * Saving returns nothing, unlike createSchedule, which returns a SynthSchedule;
     * saveCredentials below takes a Set of credentials in one call.
     */
    void saveCredential(Credentials credentials, SynthCredential synthCredential)
        throws ClientException;

    void saveCredentials(Credentials credentials, Set<SynthCredential> synthCredentials)
        throws ClientException;

    SynthCredential fetchCredential(
        Credentials credentials, String credentialId)
        throws ClientException;

    /**
     * Returns a String-to-String map instead of SynthCredential objects, unlike fetchCredential
     * and fetchCredentials.
     */
    Map<String, String> fetchCredentialList(
        Credentials credentials)
        throws ClientException;

    /**
     * The only paged query in this interface: ascending and sortBy choose the order, returnData is
     * a boolean switch, and namePrefix and type are optional filters.
     */
    Pageable<SynthCredential> fetchCredentials(
        Credentials credentials,
        boolean ascending,
        SynthCredentialSortField sortBy,
        boolean returnData,
        Optional<String> namePrefix,
        Optional<String> type)
        throws ClientException;

    void updateCredential(
        Credentials credentials,
        SynthCredential synthCredential)
        throws ClientException;

    void deleteCredential(
        Credentials credentials, String credentialId)
        throws ClientException;

    /**
     * Bulk counterpart of deleteCredential, taking a Set of credential IDs.
     */
    void deleteCredentials(
        Credentials credentials, Set<String> credentialIds)
        throws ClientException;
}
