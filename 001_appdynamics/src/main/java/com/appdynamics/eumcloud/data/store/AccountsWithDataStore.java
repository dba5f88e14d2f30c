package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.store.EUMStoreException;

import java.util.Optional;

/**
 * Provides access to the records of which accounts have captured data in which minute configurable distant past.
 *
 * Implementing classes should be sure to index and expire older data when it's no longer necessary.
 */
public interface AccountsWithDataStore {

    /**
     * Interface fields are implicitly public static final, so these modifiers add nothing. Every
     * method here takes its minute as a millisecond timestamp snapped to the minute. Two writes
     * made within the same minute must pass the same snapped value, or they land in separate
     * buckets. In that case hasAccounts, remainingAccounts and getRandomAccountFromMinute would
     * not see them together.
     */
    public static final String ACCOUNTS_WITH_DATA_STORE = "accountsWithDataStore";

    /**
     * Adds an account to a specified minute in the backing store.
     *
     * @param account name of the account which has data for the specified minute
     * @param minute ms timestamp snapped to minute(see {@see TimeUtils#getTimeStampSnappedToMinute}
     * @throws EUMStoreException if there is a failure accessing the backing store
     */
    void addAccountToMinute(String account, long minute) throws EUMStoreException;

    /**
     * Adds an account to a specified minute in the backing store with the specified value.
     *
     * @param account name of the account which has data for the specified minute
     * @param minute ms timestamp snapped to minute(see {@see TimeUtils#getTimeStampSnappedToMinute}
     * @param value value for the given account of the member in the minute -- useful to track number of a given event in the
     *               given minute for the accounts member
     * @throws EUMStoreException if there is a failure accessing the backing store
     */
    void addAccountToMinute(String account, long minute, double value) throws EUMStoreException;

    /**
     * A new minute is being processed - i.e., this is a chance to asynchronously prune the backend store.
     *
     * Extra data should be pruned so that writes and reads are fast and not growing over time.
     * Note: This method will return quickly and will not wait for the actual prune to occur.
     */
    void onNewMinute();

    /**
     * Gets a random account from the given minute.
     *
     * @param minute ms timestamp snapped to minute(see {@see TimeUtils#getTimeStampSnappedToMinute}
     * @return optional containing an account which has data in the given minute; optional.empty() otherwise
     * @throws EUMStoreException if there is a failure accessing the backing store
     */
    Optional<String> getRandomAccountFromMinute(long minute) throws EUMStoreException;

    /**
     * Reports whether there are any accounts which have data for the given minute.
     *
     * @param minute ms timestamp snapped to minute(see {@see TimeUtils#getTimeStampSnappedToMinute}
     * @return true if there are 1 or more accounts with data for the given minute, false otherwise
     * @throws EUMStoreException if there is a failure accessing the backing store
     */
    boolean hasAccounts(long minute) throws EUMStoreException;

    /**
     * Returns an int representing how many accounts remain in a given minute.
     *
     * @param minute ms timestamp snapped to minute(see {@see TimeUtils#getTimeStampSnappedToMinute}
     * @return an int representing how many accounts remain in a given minute.
     * @throws EUMStoreException if there is a failure accessing the backing store
     */
    int remainingAccounts(long minute) throws EUMStoreException;
}
