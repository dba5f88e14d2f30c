package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.data.domain.Account;
import com.appdynamics.eumcloud.data.domain.AccountRegistrationResult;

import java.util.List;

/**
 * Interface for accessing {@link Account}s in the backing store
 */
public interface AccountStore {
    /**
     * Create a new {@link AccountRegistrationResult} for the given account record using the default expiry period.
     *
     * @param accountName account name to create the 'pending' record for
     * @param controllerHost host of the agent that created the 'pending' record
     * @param controllerPort port of the agent that created the 'pending' record
     * @return {@link AccountRegistrationResult} of attempting to add the pending Account.
     */
    AccountRegistrationResult createAccountRegistration(String accountName, String controllerHost, long controllerPort, long eumAddr);

    /**
     * Create a new {@link AccountRegistrationResult} for the given account record using the given expiry period.
     *
     * @param accountName account name to create the 'pending' record for
     * @param controllerHost host of the agent that created the 'pending' record
     * @param controllerPort port of the agent that created the 'pending' record
     * @param expirePeriodInMinutes time in minutes until the pending record expires
     * @return {@link AccountRegistrationResult} of attempting to add the pending Account.
     */
    AccountRegistrationResult createAccountRegistration(String accountName, String controllerHost, long controllerPort, long eumAddr, long expirePeriodInMinutes);

    /**
     * Find an Account by name only returning if we are confident that the stored accounts are up-to-date.
     *
     * @param name the account name to find
     * @return the account if we are confident that there is no outstanding stores propagating
     */
    Account slowConsistentFindAccountByName(String name);

    /**
     * Performs a scan across all account records returning a list of the accounts if we are confident that we have returned
     * all up-to-date accounts.
     *
     * see {@link #slowConsistentFindAccountByName} for guarantee details
     *
     * @return a list return values of {@link #slowConsistentFindAccountByName}
     */
    List<Account> consistentScanAllAccounts();

    /**
     * Find an Account by name
     *
     * @param name Account name to find
     * @return Account with given name
     */
    Account findAccountByName(String name);

    /**
     * Find an Account by name regardless of its deletion status
     *
     * @param name account name to find
     * @return account with given name
     */
    Account findAccountByNameIncludingDeleted(String name);

    /**
     * List all accounts from the backing store that are ready to aggregate
     *
     * @return list of all accounts ready to aggregate; empty list if there are none
     */
    List<Account> findAccountsToAggregate(long currentTimestamp);

    /**
     * List all accounts from the backing store that are disabled and inactive
     *
     * @return list of all accounts that are disabled and inactive
     */
    List<Account> findAllInactiveAccounts();

    /**
     * List all accounts from the backing store that are disabled
     *
     * @return list of all accounts that are disabled
     */
    List<Account> findAllDisabledAccounts();

    /**
     * List all accounts from the backing store
     *
     * @return list of all accounts; empty list if there are none
     */
    List<Account> findAllAccounts();

    /**
     * List all accounts from the backing store including the accounts that are marked deleted
     *
     * @return list of all accounts; empty list if there are none
     */
    List<Account> findAllAccountsIncludingDeleted();

    /**
     * List  all live accounts from the backing store; i.e., all accounts where accountStatus
     * is not set to pending_delete
     *
     * @param currentTimestamp the current timestamp
     * @return list of all live accounts; empty list if there are none
     */
    List<Account> findLiveAccounts(long currentTimestamp);

    /**
     * Physically deletes an Account record
     *
     * @param name the account name to delete
     */
    void hardDeleteAccountRecord(String name) throws EUMStoreException;

    /**
     * Set the delete flag
     *
     * @param account the account name to set the delete flag
     * @param delete the value of the delete flag to be set (true or false)
     */
    void setDeleteFlagToBooleanValue(String account, boolean delete) throws EUMStoreException;

    /**
     * Hard-deletes the given account
     *
     * @param account the account to delete.
     */
    void hardDeleteAccount(String account) throws EUMStoreException;

    /**
     * Find accounts that have expired relative to the given timestamp.
     * Used when hard-deleting accounts.
     *
     * @param timeStamp the reference timestamp
     * @return A list of accounts/tenants ready to hard-delete
     */
    List<Account> findAllExpiredAccounts(long timeStamp);

    /**
     * Changes service version (presumed to be current) also setting status to running
     *
     * @param name account name
     * @param clientVersion contains just the image version that's running on the customer side
     * @param version the version info
     */
    void updateControllerVersion(String name, String clientVersion, long version) throws EUMStoreException;

    /**
     * Add the global account name to the account
     *
     * @param accountName account name
     * @param globalAccountName global account name
     */
    void addGlobalAccountName(String accountName, String globalAccountName) throws EUMStoreException;

    /**
     * Update the fmm id for the account
     *
     * @param accountName account name
     * @param newValue new value for the fmm id
     */
    void updateFmmId(String accountName, long newValue) throws EUMStoreException;

    /**
     *
     * Selects an account to aggregate during the current time period
     *
     * @param account the account to select
     * @param newValue the time stamp to set on the account record
     * @return true if the account is selected successfully, false otherwise
     */
    boolean selectAccountForAggregation(Account account, long newValue);

    /**
     * Update the account status and status detail for a given account name
     *
     * @param name Account name
     * @param status Account status
     * @param statusDetail Account status detail
     */
    void updateAccountStatus(String name, String status, String statusDetail) throws EUMStoreException;

    /**
     * Updates the account activity status for the account,a account reactivation
     *
     * @param account      account to activate or deactivate
     * @param status       status to change to
     * @param newTimestamp timestamp of the reactivation
     * @return true if the account status was updated successfully, false otherwise
     */
    boolean updateAccountActivityStatus(String account, String status, long newTimestamp) throws EUMStoreException;

    /**
     * Updates the last activity timestamp for the account whenever data is recieved on an account
     *
     * @param accountName account whose last activity timestamp needs to be updated
     */
    void updateAccountLastActivityTimestamp(String accountName) throws EUMStoreException;

    /**
     * Updates the account activity status and records the account name for the Analytics sub-account that was created for this Ultron account
     *
     * @param name          Name of Ultron account
     * @param analyticsName Name of Analytics account
     */
    boolean updateAccountAnalyticsAccountCreated(String name, String analyticsName) throws EUMStoreException;

    /**
     * Update the license key of the account
     *
     * @param accountName            account name
     * @param licenseKey             The new license key
     */
    void updateAccountLicenseKey(String accountName, String licenseKey) throws EUMStoreException;

    /**
     * Update resource timing enable flag, which is used to enable or disable
     * resource timing
     * @param accountName account name
     * @param resourceTimingToBeUpdated value for resource timing enable flag
     */
    boolean updateAccountResourceTiming(String accountName, String resourceTimingToBeUpdated) throws EUMStoreException;

    /**
     * Increment the cr mapping uploaded cnt for a given account name
     *
     * @param accountName Account name
     */
     void incrementCRMappingUploadedCntForAccount(String accountName) throws EUMStoreException;
}
