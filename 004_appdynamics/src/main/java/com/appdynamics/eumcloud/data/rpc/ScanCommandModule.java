package com.appdynamics.eumcloud.data.rpc;

import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.google.common.base.Optional;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;

/**
 * Lets Guice implement {@link ScanCommandFactory}: each scan asks the account service and falls
 * back to the store. Needs the account-service client's module and the host's AccountStore and
 * AppStoreV2.
 */
public class ScanCommandModule extends AbstractModule {
    @Override
    protected void configure() {
        install(new FactoryModuleBuilder()
                .implement(new TypeLiteral<ScanCommand<Optional<EUMAccountResponse>>>() { },
                        EUMAccountServiceScanAccountCommand.class)
                .implement(new TypeLiteral<ScanCommand<Optional<EUMApplicationResponse>>>() { },
                        EUMAccountServiceScanAppCommand.class)
                .build(ScanCommandFactory.class));
    }
}
