/*
 * Implements SynthAuthorization as a deny-all. Each assert method ignores its arguments and calls
 * fail, which throws AuthorizationException with one fixed message. The only boolean query,
 * canRetrievePrivateAgentGroups, returns false. The class holds no fields, so every instance
 * behaves the same and none carries per-account state.
 */
package com.appdynamics.synthetic.authentication;

import com.appdynamics.eum.auth.authorization.AuthorizationException;

import java.math.BigDecimal;

/**
 * A {@link SynthAuthorization} that always fails.
 */
public class NoSynthAuthorization implements SynthAuthorization {

    /**
     * Package-private, so other classes in this package can raise the same denial. The message is
     * identical for every permission, so the exception does not say which check was refused.
     */
    void fail() throws AuthorizationException {
        throw new AuthorizationException( "Authorization not allowed!" );
    }

    /**
     * accountName is never read, so creation is refused for every account, including the
     * principal's own.
     */
    @Override
    public void assertCanCreateMeasurement( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanCreateMeasurementForAgent( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDirectlyPublishMeasurement( String accountName ) throws AuthorizationException {
        fail();
    }

    /**
     * Checks with no account argument fail in the same way as the per-account ones.
     */
    @Override
    public void assertCanLoadAllMeasurements() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanLoadMeasurement( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateMeasurement( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanPurgeMeasurements() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertAccountAuthorized() throws AuthorizationException {
        // Even the basic account check throws, so no account passes as authorized under this
        // implementation.
        fail();
    }

    @Override
    public void assertCanUploadMeasurementScreenshot() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUploadMeasurementArtifact() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveArtifacts() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDownloadMeasurementScreenshot( String accountName ) throws AuthorizationException {
        fail();
    }

    /**
     * Both overloads of assertCanLoadAllSchedules deny, whether or not an account is named.
     */
    @Override
    public void assertCanLoadAllSchedules() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanLoadAllSchedules( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanLoadSchedule(String accountName) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDeleteSchedule(String accountName) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateSchedule(String accountName) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateScheduleState(String accountName) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanCreateSchedule(String accountName) throws AuthorizationException {
        fail();
    }

    /**
     * Every coordinate state and event operation below refuses, regardless of which account is
     * passed.
     */
    @Override
    public void assertCanReadAllCoordinateStates( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadCoordinateState( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanCreateCoordinateState( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateCoordinateState( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDeleteCoordinateState( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanCreateCoordinateEvent( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadCoordinateEvent( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanPurgeSchedules() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveAccountLimits( String accountName ) throws AuthorizationException {
        fail();
    }

    /**
     * The quota checks also throw unconditionally, without reference to any current usage.
     */
    @Override
    public void assertShouldAllowMoreSyntheticTime() throws AuthorizationException {
        fail();
    }

    /**
     * Neither amount is read, so the check fails even when additionalUnitsRequired is zero.
     */
    @Override
    public void assertShouldAllowMorePrivateSyntheticUsage( BigDecimal unitsBeingUsed, BigDecimal additionalUnitsRequired ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDeleteCoordinateEvent( String accountName ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadAllCoordinateEvent( String accountName ) throws AuthorizationException {
        fail();
    }

    /**
     * The demand and deployment checks take no account and are refused like every other operation.
     */
    @Override
    public void assertCanCalculateScheduledDemand() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanPublishPeakDemand() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanGetSeniorDeployments() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanFetchAggregatedPeakDemand() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadNetworkProfile() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadDeviceEmulationProfile() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadConfigurationState() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveAllLocationWork() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveLocationWork() throws AuthorizationException {
        fail();
    }

    /**
     * The agent methods receive the owning account rather than a caller account, and that value is
     * ignored as well.
     */
    @Override
    public void assertCanCreateAgent( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveAllAgents() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveAgent( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateAgent( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDeleteAgent( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUploadMeasurementResult( String owningAccount ) throws AuthorizationException {
        fail();
    }

    /**
     * Public agent groups are refused just as private ones are.
     */
    @Override
    public void assertCanRetrievePublicAgentGroups() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrievePrivateAgentGroups() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanRetrieveAgentGroup( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanStoreAgentGroup( String owningAccount ) throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDeleteAgentGroup( String owningAccount ) throws AuthorizationException {
        fail();
    }

    /**
     * Reading, clearing and updating the agent task queue each throw, and the agent-group queue
     * variants below behave the same.
     */
    @Override
    public void assertCanReadAgentTaskQueue() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanClearAgentTaskQueue() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateAgentTaskQueue() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadAgentGroupTaskQueue() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanClearAgentGroupTaskQueue() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateAgentGroupTaskQueue() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadAllAgentGroupTaskQueue() throws AuthorizationException {
        fail();
    }

    /**
     * taskOwnerAccountName is never compared with anything, so deleting any task from a queue is
     * refused.
     */
    @Override
    public void assertCanDeleteIndividualTaskFromQueue(String taskOwnerAccountName) throws AuthorizationException {
        fail();
    }

    /**
     * Unlike the assert methods, this answers without throwing. Returning false matches
     * assertCanRetrievePrivateAgentGroups, which always throws here.
     */
    @Override
    public boolean canRetrievePrivateAgentGroups() {
        return false;
    }

    /**
     * Every secure-credential operation is denied, including the redacted read and the list read.
     */
    @Override
    public void assertCanCreateSecureCredentials() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadSecureCredentials() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadSecureCredentialList() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanReadRedactedSecureCredentials() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanUpdateSecureCredentials() throws AuthorizationException {
        fail();
    }

    @Override
    public void assertCanDeleteSecureCredentials() throws AuthorizationException {
        fail();
    }
}
