/*
 * Counts account garbage-collection and billing-cycle events as metrics, one per call; the account
 * name is not used.
 */
package com.appdynamics.eumcloud.instrument;

import javax.inject.Singleton;

@Singleton
public class AccountInfoReporter {

    public void reportAccountGarbageCollected(String accountName) {
        ADAgentHandle.reportCountMetric("GC'ed accounts", 1);
    }

    public void reportAccountBillingCycleAdvanced(String accountName) {
        ADAgentHandle.reportCountMetric("Billing cycle updates", 1);
    }
}
