/*
 * Guice module that installs the given map as the process-wide Archaius configuration when the
 * module is configured. It then exposes that configuration for injection as a singleton
 * Configuration named HystrixConfig.
 */
package com.appdynamics.eum.hystrix;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.netflix.config.ConcurrentMapConfiguration;
import com.netflix.config.ConfigurationManager;
import org.apache.commons.configuration.Configuration;

import java.util.Map;

public class HystrixModule extends AbstractModule {
    public static final String HYSTRIX_CONFIG = "HystrixConfig";

    private final Map<String, Object> config;

    public HystrixModule(Map<String, Object> config) {
        this.config = config;
    }

    @Override protected void configure() {
        // Runs while the injector is created, so the map's entries are already in
        // ConfigurationManager before the HystrixConfig provider is first called.
        ConfigurationManager.install(new ConcurrentMapConfiguration(config));
    }

    @SuppressWarnings("UnusedDeclaration") @Provides @Singleton @Named(HYSTRIX_CONFIG)
    public Configuration getHystrixConfig() {
        return ConfigurationManager.getConfigInstance();
    }
}
