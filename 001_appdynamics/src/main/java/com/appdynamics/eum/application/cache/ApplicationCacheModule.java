/*
 * Registers the cache's refresh timer task and its start-up initializer in Guice multibinder sets,
 * which other modules can also add to. It also exposes the configured refresh period as a named
 * int that the timer task injects.
 */
package com.appdynamics.eum.application.cache;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.appdynamics.eum.initializer.ModuleInitializationManager;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationCacheModule extends AbstractModule {

    /**
     * Read from configuration through Jackson, and the period defaults to 60 seconds when not set.
     */
    public static class Config {
        @JsonProperty
        private int refreshPeriodInSeconds = 60;
    }

    private final Config config;

    public ApplicationCacheModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() {
        Multibinder<TimersManagerJob> timersManagerJobBinder =
                Multibinder.newSetBinder(binder(), TimersManagerJob.class);
        timersManagerJobBinder.addBinding().to(ApplicationCacheRefreshTimerTask.class);
        Multibinder<ModuleInitializationManager.ModuleInitializer> moduleBinder =
                Multibinder.newSetBinder(binder(), ModuleInitializationManager.ModuleInitializer.class);
        moduleBinder.addBinding().to(ApplicationCacheInitializer.class);
    }

    /**
     * The binding name must equal
     * ApplicationCacheRefreshTimerTask.APPLICATION_CACHE_REFRESH_PERIOD_IN_SECONDS, or Guice
     * cannot inject the period there.
     */
    @Provides
    @Named("applicationCacheRefreshPeriodSeconds")
    public int getRefreshPeriod() {
        return config.refreshPeriodInSeconds;
    }
}
