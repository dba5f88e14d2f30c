/*
 * Runs one AccountCredentialCache refresh when the module is initialized, so credentials load
 * without waiting for the timer task, whose first run is delayed by a full period; the module name
 * is this class's simple name.
 */
package com.appdynamics.eum.accountcredential.cache;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.appdynamics.eum.initializer.ModuleInitializationManager;

@Singleton
public class AccountCredentialCacheInitializer implements ModuleInitializationManager.ModuleInitializer {

    @Override
    public String getModuleName() {
        return getClass().getSimpleName();
    }

    @Override
    public void initializeModule(Injector injector) {
        injector.getInstance(AccountCredentialCache.class).refresh();
    }

}
