/*
 * Guice module that registers AccountCredentialCacheRefreshTimerTask as a TimersManagerJob and
 * AccountCredentialCacheInitializer as a ModuleInitializer. It also provides the configured
 * refresh period under the name the timer task injects.
 */
package com.appdynamics.eum.accountcredential.cache;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.appdynamics.eum.initializer.ModuleInitializationManager;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AccountCredentialCacheModule extends AbstractModule {

    private final Config config;

    /**
     * Settings bound by Jackson; refreshPeriodInSeconds defaults to 60 when the field is absent
     * from the input.
     */
    public static class Config {
        @JsonProperty
        private int refreshPeriodInSeconds = 60;
    }

    public AccountCredentialCacheModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() {
        // Multibinder adds to sets that other modules can also add to, so this registration does
        // not replace other jobs or initializers.
        Multibinder<TimersManagerJob> timersManagerJobBinder = Multibinder.newSetBinder(binder(), TimersManagerJob.class);
        timersManagerJobBinder.addBinding().to(AccountCredentialCacheRefreshTimerTask.class);
        Multibinder<ModuleInitializationManager.ModuleInitializer> moduleBuilder = Multibinder.newSetBinder(binder(), ModuleInitializationManager.ModuleInitializer.class);
        moduleBuilder.addBinding().to(AccountCredentialCacheInitializer.class);
    }

    @Provides
    @Named("accountCredentialCacheRefreshPeriodSeconds")
    public int getRefreshPeriod() {
        return config.refreshPeriodInSeconds;
    }
}
