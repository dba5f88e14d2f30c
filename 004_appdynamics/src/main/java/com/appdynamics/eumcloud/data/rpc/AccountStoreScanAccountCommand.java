/*
 * Reads every account, deleted ones included, straight from AccountStore and wraps them with the
 * current time, so execute() always returns a present value.
 */
package com.appdynamics.eumcloud.data.rpc;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eumcloud.data.store.AccountStore;
import com.appdynamics.eum.util.EUMTimeUtil;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

public class AccountStoreScanAccountCommand implements ScanCommand<Optional<EUMAccountResponse>> {
    private final AccountStore accountStore;

    @Inject
    public AccountStoreScanAccountCommand(AccountStore accountStore, @Assisted DateTime startImport) {
        this.accountStore = accountStore;
    }

    @Override
    public Optional<EUMAccountResponse> execute() {
        // The time stamp is taken after the store read, since Java evaluates the constructor
        // arguments left to right.
        return Optional.of(new EUMAccountResponse(accountStore.findAllAccountsIncludingDeleted(), new DateTime(EUMTimeUtil.getCurrentTimeNoCache())));
    }
}
