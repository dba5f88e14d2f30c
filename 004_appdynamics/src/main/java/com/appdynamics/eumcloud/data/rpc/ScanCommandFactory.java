/*
 * Creates the account and application scan commands. Guice passes each method's DateTime into the
 * @Assisted constructor parameter of the command class the factory is bound to.
 */
package com.appdynamics.eumcloud.data.rpc;

import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.google.common.base.Optional;

import org.joda.time.DateTime;

/**
 * Guice will auto implement this interface
 */
public interface ScanCommandFactory {
    public ScanCommand<Optional<EUMAccountResponse>> createScanAccountCommand(DateTime startImport);
    public ScanCommand<Optional<EUMApplicationResponse>> createScanAppCommand(DateTime startImport);
}
