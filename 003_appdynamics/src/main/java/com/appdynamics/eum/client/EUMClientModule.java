/*
 * Guice module that turns a Config into the three @Named values EUMClient's injection constructor
 * asks for: eumApiUrl, connectionTimeout and readTimeout. configure() binds nothing, so every
 * binding comes from the @Provides methods, which read the Config on each call.
 */
package com.appdynamics.eum.client;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Named;

import javax.validation.constraints.NotNull;

public class EUMClientModule extends AbstractModule {

    private final Config config;

    public static class Config {

        @NotNull
        @JsonProperty
        private String eumApiUrl = "http://localhost:7001";

        @NotNull
        @JsonProperty
        private int connectionTimeout = 5000;

        @NotNull
        @JsonProperty
        private int readTimeout = 10000;

        /**
         * No-argument constructor that keeps all three defaults, for example so Jackson can then
         * fill in only the properties present.
         */
        public Config() {}

        public Config(String eumApiUrl, int connectionTimeout, int readTimeout) {
            this.eumApiUrl = eumApiUrl;
            this.connectionTimeout = connectionTimeout;
            this.readTimeout = readTimeout;
        }

        public String getEumApiUrl() {
            return eumApiUrl;
        }

        public int getConnectionTimeout() {
            return connectionTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "eumApiUrl='" + eumApiUrl + '\'' +
                    ", connectionTimeout=" + connectionTimeout +
                    ", readTimeout=" + readTimeout +
                    '}';
        }
    }

    public EUMClientModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() {
    }

    @Provides @Named("eumApiUrl") public String getEUMApiUrl() {
        return config.getEumApiUrl();
    }

    @Provides @Named("connectionTimeout") public int getConnectionTimeout() {
        return config.getConnectionTimeout();
    }

    @Provides @Named("readTimeout") public int getReadTimeout() {
        return config.getReadTimeout();
    }
}
