/*
 * Guice module that exposes two boolean settings from a Config as named injectable values.
 * configure binds nothing, so both bindings come from the @Provides methods. Config is filled
 * through Jackson from its annotated private fields, and each provider returns the field's value.
 */
package com.appdynamics.eumcloud;

import com.appdynamics.eum.server.util.ServerPropertiesUtil;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Named;

public class MonitoringModule extends AbstractModule {
    public static final String SHOW_USAGES_FROM_BOTH_STORAGE = "showUsagesFromBothStorage";

    public static final String HIDE_LICENSE_KEYS = "hideLicenseKeys";

    private final Config config;

    public static class Config {
        @JsonProperty
        private boolean hideLicenseKeys = !ServerPropertiesUtil.isDEV();

        public boolean isHideLicenseKeys() { return hideLicenseKeys; }

        @JsonProperty
        private boolean showUsagesFromBothStorage = false;
    }

    public MonitoringModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() 
    {
    }

    @Provides @Named(HIDE_LICENSE_KEYS)
    public boolean getHideLicenseKeys() { return config.hideLicenseKeys; }

    @Provides @Named(SHOW_USAGES_FROM_BOTH_STORAGE)
    public boolean getShowUsagesFromBothStorage() { return config.showUsagesFromBothStorage; }
}
