/*
 * Declares the store operations for account license terms and usage. It covers updating and
 * downgrading terms, adding page-view, beacon, session and synthetic usage, and setting private
 * agent utilization and IoT device counts. It also moves the various billing cycles forward. Every
 * method declares EUMStoreException for backing-store failures.
 */
package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.data.domain.Account;
import com.appdynamics.eumcloud.data.domain.EUMLicense;

import java.util.Date;
import java.util.Optional;

public interface LicenseStore {

    void atomicUpdateLicenseTerms(Account account, EUMLicense.Terms pageViews, int allowedIdleDays) throws EUMStoreException;

    /**
     * Takes one boolean per product line alongside the Account; the flag names stand as given.
     */
    void atomicDowngradeLicenseTerms(Account account,
                                     boolean refreshedWeb,
                                     boolean refreshedMobile,
                                     boolean refreshedSynthetic,
                                     boolean refreshedIot,
                                     boolean rereshedServer,
                                     boolean refreshedRta) throws EUMStoreException;

    /**
     * Takes the account by name, unlike the term and billing-cycle methods, which take an Account
     * object.
     */
    void incrementAccountPageViews(String account, long activePageViews, long activeBeaconCount, long activeSessionCount) throws EUMStoreException;

    void incrementAccountSyntheticTime(String account, long newSyntheticTime) throws EUMStoreException;

    void setSyntheticPrivateAgentLicenseUtilization(String account, long utilization) throws EUMStoreException;

    void advanceBillingCycleAndResetUsage(Account account, Date newCycleStart) throws EUMStoreException;

    void advanceUnifiedBillingCycleAndResetUsage(Account account, Date newCycleStart) throws EUMStoreException;

    void advanceSyntheticBillingCycleAndResetUsage(Account account, Date newCycleStart) throws EUMStoreException;

    void advanceMobileBillingCycleWithoutResettingUsage(Account account, Date newCycleStart) throws EUMStoreException;

    void advanceIotBillingCycleWithoutResettingUsage(Account account, Date newBillingCycle) throws EUMStoreException;

    /**
     * Takes each of the four usage values as an Optional, so one call can carry any subset of
     * them.
     */
    void setUsageForWebAndSynthetic(String account, Optional<Long> pageViews, Optional<Long> activeBeacons, Optional<Long> syntheticTime, Optional<Long> privateAgentUsage) throws EUMStoreException;

    void updateIoTUniqueDeviceCount(Account account, long count) throws EUMStoreException;

}
