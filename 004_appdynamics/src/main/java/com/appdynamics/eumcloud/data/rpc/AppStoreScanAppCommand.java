/*
 * Reads every application, deleted ones included, straight from AppStoreV2 and wraps them with the
 * current time, so execute() always returns a present value.
 */
package com.appdynamics.eumcloud.data.rpc;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.appdynamics.eumcloud.data.store.AppStoreV2;
import com.appdynamics.eum.util.EUMTimeUtil;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

public class AppStoreScanAppCommand implements ScanCommand<Optional<EUMApplicationResponse>> {
    private final AppStoreV2 appStore;

    @Inject
    public AppStoreScanAppCommand(AppStoreV2 appStore, @Assisted DateTime startImport) {
        this.appStore = appStore;
    }

    @Override
    public Optional<EUMApplicationResponse> execute() {
        // The time stamp is taken after the store read, since Java evaluates the constructor
        // arguments left to right.
        return Optional.of(new EUMApplicationResponse(appStore.findAllApplicationsIncludingDeleted(), new DateTime(EUMTimeUtil.getCurrentTimeNoCache())));
    }
}
