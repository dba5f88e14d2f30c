/*
 * Wires the EUM account service client into Guice. configure binds the EUMAccountServiceClient
 * interface to EUMCloudAccountServiceClient, and the @Provides methods supply named values: the
 * service URL origin, a shared JAX-RS client and the HMAC credentials. The Config and credentials
 * are fixed at construction, so every provider reads the same values for the life of the injector.
 * The Jersey client is built from Config's timing and connection settings. It is registered with a
 * Jackson JSON provider that reads Guava, Java 8 and Joda types.
 */
package com.appdynamics.eum.platform.account.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import javax.ws.rs.client.Client;
import org.glassfish.jersey.jackson.internal.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import javax.validation.constraints.NotNull;

/**
 * Configures the EUM Account Service Client and its credentials.
 */
public class EUMCloudAccountServiceClientModule extends AbstractModule {
    public static final String EUM_ACCOUNT_SERVICE_CLIENT_CREDENTIALS = "EUMAccountServiceClientCredentials";

    private final Config config;
    private final HmacAuthCredentials clientCredentials;

    public static class Config {

        /**
         * The constraint is checked only when a javax.validation validator runs. Because of the
         * default origin, the field is null only if the JSON sets it to null explicitly.
         */
        @NotNull
        @JsonProperty
        private String accountServiceUrlOrigin;

        @JsonProperty
        private int connectionTimeout;

        @JsonProperty
        private int connectionRequestTimeout;

        @JsonProperty
        private int socketTimeout;

        /**
         * Used for both the total and the per-route connection limit of the Jersey client.
         */
        @JsonProperty
        private int maxConnPerRoute;

        public Config() {
            this.accountServiceUrlOrigin = "http://localhost:18001";
            this.connectionTimeout = 2000;
            this.connectionRequestTimeout = 2000;
            this.socketTimeout = 60000;
            this.maxConnPerRoute = 20;
        }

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

        @Override
        public String toString() {
            // Prints only the URL origin; the timeouts and the connection limit are left out.
            return "Config{" +
                "accountServiceUrlOrigin='" + accountServiceUrlOrigin + '\'' +
                '}';
        }
    }

    /**
     * Stores both arguments as given; neither is checked for null here.
     */
    public EUMCloudAccountServiceClientModule(Config config, HmacAuthCredentials clientCredentials) {
        this.config = config;
        this.clientCredentials = clientCredentials;
    }

    @Override
    protected void configure() {
        bind(EUMAccountServiceClient.class).to(EUMCloudAccountServiceClient.class);
    }

    @Provides
    @Named("accountServiceUrlOrigin")
    public String getAccountServiceUrlOrigin() {
        return config.getAccountServiceUrlOrigin();
    }

    @Provides @Singleton
    @Named("accountServiceJerseyClient")
    public Client getAccountServiceJerseyClient() {
        return new JaxRsClient.Builder()
            .withTimingSettings(new JaxRsClient.TimingSettings(
                config.getConnectionTimeout(),
                config.getConnectionRequestTimeout(),
                config.getSocketTimeout(),
                Optional.empty())
            )
            .withMaxTotalConnections(config.getMaxConnPerRoute())
            .withMaxConnectionsPerRoute(config.getMaxConnPerRoute())
            .build()
            .register(getJsonProvider());
    }

    /**
     * Bound under the Credentials supertype, so an injection point must declare Credentials with
     * this name; HmacAuthCredentials would not match the binding.
     */
    @Provides
    @Named(EUM_ACCOUNT_SERVICE_CLIENT_CREDENTIALS)
    public Credentials getClientCredentials() {
        return clientCredentials;
    }

    /**
     * Builds a fresh mapper for the client. With FAIL_ON_UNKNOWN_PROPERTIES off, JSON fields that
     * have no matching Java property are dropped instead of failing the read.
     */
    private JacksonJaxbJsonProvider getJsonProvider() {
        JacksonJaxbJsonProvider jsonProvider = new JacksonJaxbJsonProvider();
        jsonProvider.setMapper(new ObjectMapper()
            .registerModule(new GuavaModule())
            .registerModule(new Jdk8Module())
            .registerModule(new JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        );
        return jsonProvider;
    }
}
