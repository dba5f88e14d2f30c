/*
 * Guice module that turns a Config, with defaults for any property the JSON leaves out, and
 * supplied symmetric-key credentials into the named bindings that EUMAccountServiceClient's
 * constructor asks for: the URL origin string and a shared JAX-RS client. The client gets its
 * timeouts and connection limits from Config and a Jackson provider for Guava and Joda types.
 * configure() binds nothing, so every binding comes from the @Provides methods.
 */
package com.appdynamics.eum.platform.account.client;

import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.credentials.SymmetricKeyCredentials;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.google.common.base.Optional;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import javax.validation.constraints.NotNull;
import javax.ws.rs.client.Client;

/**
 * Module for configuring injection of dependencies needed for clients of EUMAccountServiceClient.
 *
 */
public class EUMAccountServiceClientModule extends AbstractModule {
    public static final String EUM_ACCOUNT_SERVICE_CLIENT_CREDENTIALS = "EUMAccountServiceClientCredentials";
    private final Config config;
    private final SymmetricKeyCredentials clientCredentials;

    public static class Config {
        @NotNull
        @JsonProperty
        private String accountServiceUrlOrigin = "http://localhost:18001";

        @JsonProperty
        private int connectionTimeout = 2000;

        @JsonProperty
        private int connectionRequestTimeout = 2000;

        @JsonProperty
        private int socketTimeout = 60000;

        @JsonProperty
        private int maxConnPerRoute = 20;

        public String getAccountServiceUrlOrigin() {
            return accountServiceUrlOrigin;
        }

        public int getConnectionTimeout() {
            return connectionTimeout;
        }

        public int getConnectionRequestTimeout() {
            return connectionRequestTimeout;
        }

        public int getSocketTimeout() {
            return socketTimeout;
        }

        public int getMaxConnPerRoute() {
            return maxConnPerRoute;
        }

        /**
         * Only the URL origin is printed; timeouts and pool size are left out of the string.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "accountServiceUrlOrigin='" + accountServiceUrlOrigin + '\'' +
                    '}';
        }
    }

    public EUMAccountServiceClientModule(Config config, SymmetricKeyCredentials clientCredentials) {
        this.config = config;
        this.clientCredentials = clientCredentials;
    }

    @Override
    protected void configure() {
    }

    @Provides @Named(EUMAccountServiceClient.ACCOUNT_SERVICE_URL_ORIGIN)
    public String getAccountServiceUrlOrigin() {
        return config.getAccountServiceUrlOrigin();
    }

    @Provides @Singleton @Named(EUMAccountServiceClient.ACCOUNT_SERVICE_JERSEY_CLIENT)
    public Client getAccountServiceJerseyClient() {
        // maxConnPerRoute sets both the total and the per-route limits, so the default of 20
        // allows 20 connections in all; the fourth timing setting is left absent.
        return new JaxRsClient.Builder()
                        .withTimingSettings(new JaxRsClient.TimingSettings(config.getConnectionTimeout(),
                                        config.getConnectionRequestTimeout(), config.getSocketTimeout(), Optional.<Integer> absent()))
                        .withMaxTotalConnections(config.getMaxConnPerRoute()).withMaxConnectionsPerRoute(config.getMaxConnPerRoute()).build()
                        .register(getJsonProvider());
    }

    /**
     * Hands out the SymmetricKeyCredentials from the constructor, typed as plain Credentials.
     */
    @Provides @Named(EUM_ACCOUNT_SERVICE_CLIENT_CREDENTIALS)
    public Credentials getClientCredentials() {
        return clientCredentials;
    }

    private JacksonJaxbJsonProvider getJsonProvider() {
        final JacksonJaxbJsonProvider jsonProvider = new JacksonJaxbJsonProvider();
        // Disabling FAIL_ON_UNKNOWN_PROPERTIES lets responses that carry extra fields still
        // deserialize.
        jsonProvider.setMapper(new ObjectMapper().registerModule(new GuavaModule()).registerModule(new JodaModule())
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        return jsonProvider;
    }

}
