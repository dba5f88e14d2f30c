/*
 * Guice module that exposes two booleans from a Jackson-bound Config as named bindings; configure
 * binds nothing, so both come only from the @Provides methods.
 */
package com.appdynamics.eumcloud;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Named;
import com.appdynamics.eum.server.util.ServerPropertiesUtil;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MonitoringModule extends AbstractModule {
    public static final String HIDE_LICENSE_KEYS = "hideLicenseKeys";
    public static final String SHOW_USAGES_FROM_BOTH_STORAGE = "showUsagesFromBothStorage";

    private final Config config;

    public static class Config {
        /**
         * Defaults apply when the JSON omits a field: keys are hidden unless
         * ServerPropertiesUtil.isDEV() is true, and usages from both storages are off.
         */
        @JsonProperty private boolean hideLicenseKeys = !ServerPropertiesUtil.isDEV();
        @JsonProperty private boolean showUsagesFromBothStorage = false;

        public boolean isHideLicenseKeys() {
            return hideLicenseKeys;
        }
    }

    public MonitoringModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() {
    }

    @Provides @Named(HIDE_LICENSE_KEYS)
    public boolean getHideLicenseKeys() {
        // Reads the private field directly, which the nesting of Config allows.
        return config.hideLicenseKeys;
    }

    @Provides @Named(SHOW_USAGES_FROM_BOTH_STORAGE)
    public boolean getShowUsagesFromBothStorage() { return config.showUsagesFromBothStorage; }

}
