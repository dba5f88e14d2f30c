/*
 * Declares the permission checks for Synthetic resources: measurements, schedules, coordinate
 * state and events, demand figures, location work, agents, agent groups, task queues and secure
 * credentials. Each assert method allows by returning normally and denies by throwing
 * AuthorizationException, so it takes effect only when called before the guarded action.
 * canRetrievePrivateAgentGroups is the one method that answers with a boolean instead.
 * SynthPrincipal exposes an implementation through getAuthorization, and NoSynthAuthorization
 * refuses every check.
 */
package com.appdynamics.synthetic.authentication;

import com.appdynamics.eum.auth.authorization.AuthorizationException;

import java.math.BigDecimal;

/**
 * Defines typical operations for all synthetic resources.
 */
public interface SynthAuthorization {

    /**
     * Methods that take accountName or owningAccount let an implementation decide per account.
     * Those that take no argument cannot be granted for a single account only.
     */
    void assertCanCreateMeasurement( String accountName ) throws AuthorizationException;

    void assertCanCreateMeasurementForAgent( String owningAccount ) throws AuthorizationException;

    void assertCanDirectlyPublishMeasurement( String accountName ) throws AuthorizationException;

    /**
     * A no-argument "All" check has no account to compare, so an implementation can only allow or
     * deny it as a whole.
     */
    void assertCanLoadAllMeasurements() throws AuthorizationException;

    void assertCanLoadMeasurement(String accountName) throws AuthorizationException;

    void assertCanUpdateMeasurement( String accountName ) throws AuthorizationException;

    void assertCanPurgeMeasurements() throws AuthorizationException;

    void assertCanUploadMeasurementScreenshot() throws AuthorizationException;

    void assertCanUploadMeasurementArtifact() throws AuthorizationException;

    void assertCanRetrieveArtifacts() throws AuthorizationException;

    void assertCanDownloadMeasurementScreenshot( String accountName ) throws AuthorizationException;

    void assertAccountAuthorized() throws AuthorizationException;

    void assertCanCalculateScheduledDemand() throws AuthorizationException;

    void assertCanPublishPeakDemand() throws AuthorizationException;

    void assertCanGetSeniorDeployments() throws AuthorizationException;

    void assertCanFetchAggregatedPeakDemand() throws AuthorizationException;

    /**
     * There are two overloads. The first cannot be scoped to an account, while the second receives
     * one, and an implementation must define both.
     */
    void assertCanLoadAllSchedules() throws AuthorizationException;

    void assertCanLoadAllSchedules( String accountName ) throws AuthorizationException;

    void assertCanLoadSchedule(String accountName) throws AuthorizationException;

    void assertCanDeleteSchedule(String accountName) throws AuthorizationException;

    void assertCanUpdateSchedule(String accountName) throws AuthorizationException;

    void assertCanUpdateScheduleState(String accountName) throws AuthorizationException;

    void assertCanCreateSchedule(String accountName) throws AuthorizationException;

    void assertCanReadAllCoordinateStates( String accountName ) throws AuthorizationException;

    void assertCanReadCoordinateState(String accountName ) throws AuthorizationException;

    void assertCanCreateCoordinateState( String accountName ) throws AuthorizationException;

    void assertCanUpdateCoordinateState(String accountName ) throws AuthorizationException;

    void assertCanDeleteCoordinateState( String accountName ) throws AuthorizationException;

    void assertCanCreateCoordinateEvent( String accountName ) throws AuthorizationException;

    void assertCanReadCoordinateEvent( String accountName ) throws AuthorizationException;

    void assertCanDeleteCoordinateEvent( String accountName ) throws AuthorizationException;

    void assertCanReadAllCoordinateEvent( String accountName ) throws AuthorizationException;

    void assertCanPurgeSchedules() throws AuthorizationException;

    /**
     * The account whose limits are requested is passed in, so an implementation can restrict
     * callers to particular accounts.
     */
    void assertCanRetrieveAccountLimits( String accountName ) throws AuthorizationException;

    void assertShouldAllowMoreSyntheticTime() throws AuthorizationException;

    /**
     * The amounts arrive as BigDecimal, and the interface leaves it to the implementation how they
     * are compared against any limit. NoSynthAuthorization ignores both.
     */
    void assertShouldAllowMorePrivateSyntheticUsage( BigDecimal unitsBeingUsed, BigDecimal additionalUnitsRequired ) throws AuthorizationException;

    void assertCanReadNetworkProfile() throws AuthorizationException;

    void assertCanReadDeviceEmulationProfile() throws AuthorizationException;

    void assertCanReadConfigurationState() throws AuthorizationException;

    void assertCanRetrieveAllLocationWork() throws AuthorizationException;

    void assertCanRetrieveLocationWork() throws AuthorizationException;

    /**
     * The parameter here is named accountName, while NoSynthAuthorization's override calls it
     * owningAccount. Java binds arguments by position, so the difference in names has no effect.
     */
    void assertCanCreateAgent( String accountName ) throws AuthorizationException;

    void assertCanRetrieveAllAgents() throws AuthorizationException;

    void assertCanRetrieveAgent( String owningAccount ) throws AuthorizationException;

    void assertCanUpdateAgent( String owningAccount ) throws AuthorizationException;

    void assertCanDeleteAgent( String owningAccount ) throws AuthorizationException;

    /**
     * Result upload is keyed by owningAccount, matching the agent checks around it rather than the
     * measurement checks above.
     */
    void assertCanUploadMeasurementResult( String owningAccount ) throws AuthorizationException;

    void assertCanStoreAgentGroup( String owningAccount ) throws AuthorizationException;

    /**
     * Public and private agent group listing are separate checks, so an implementation can allow
     * one without the other.
     */
    void assertCanRetrievePublicAgentGroups() throws AuthorizationException;

    void assertCanRetrievePrivateAgentGroups() throws AuthorizationException;

    void assertCanRetrieveAgentGroup( String owningAccount ) throws AuthorizationException;

    void assertCanDeleteAgentGroup( String owningAccount ) throws AuthorizationException;

    void assertCanReadAgentTaskQueue() throws AuthorizationException;

    void assertCanClearAgentTaskQueue() throws AuthorizationException;

    void assertCanUpdateAgentTaskQueue() throws AuthorizationException;

    void assertCanReadAgentGroupTaskQueue() throws AuthorizationException;

    void assertCanClearAgentGroupTaskQueue() throws AuthorizationException;

    void assertCanUpdateAgentGroupTaskQueue() throws AuthorizationException;

    void assertCanReadAllAgentGroupTaskQueue() throws AuthorizationException;

    /**
     * Keyed by the account that owns the task, not by the queue it sits in.
     */
    void assertCanDeleteIndividualTaskFromQueue( String taskOwnerAccountName ) throws AuthorizationException;

    /**
     * The only non-throwing method. It lets a caller branch on the answer instead of catching
     * AuthorizationException from assertCanRetrievePrivateAgentGroups.
     */
    boolean canRetrievePrivateAgentGroups();

    void assertCanCreateSecureCredentials() throws AuthorizationException;

    void assertCanReadSecureCredentials() throws AuthorizationException;

    /**
     * Redacted reads have their own check apart from assertCanReadSecureCredentials, so an
     * implementation can allow one and deny the other.
     */
    void assertCanReadRedactedSecureCredentials() throws AuthorizationException;

    void assertCanReadSecureCredentialList() throws AuthorizationException;

    void assertCanUpdateSecureCredentials() throws AuthorizationException;

    void assertCanDeleteSecureCredentials() throws AuthorizationException;
}
