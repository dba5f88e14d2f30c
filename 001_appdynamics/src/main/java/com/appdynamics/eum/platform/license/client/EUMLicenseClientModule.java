/*
 * Supplies the Guice bindings that EUMLicenseClient needs: the license service URL, HMAC
 * credentials exposed under the Credentials type, and one shared JAX-RS client with a Jackson JSON
 * provider registered. EUMLicenseClient's injected constructor reads the URL and client through
 * the public name constants declared here. Config is filled by Jackson, and any key left out of
 * the input keeps its field default.
 */
package com.appdynamics.eum.platform.license.client;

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

public class EUMLicenseClientModule extends AbstractModule {
    public static final String LICENSE_SERVICE_URL = "licenseServiceUrl";
    public static final String LICENSE_SERVICE_JERSEY_CLIENT = "licenseServiceJerseyClient";
    public static final String LICENSE_SERVICE_CLIENT_CREDENTIALS = "licenseServiceClientCredentials";

    /**
     * Jackson-read settings; with no overrides the client targets localhost:22001 with a pool of
     * 20.
     */
    public static class Config {
        @NotNull
        @JsonProperty
        private String licenseServiceUrl = "http://localhost:22001";

        @JsonProperty
        private int connectionTimeout = 2000;

        @JsonProperty
        private int connectionRequestTimeout = 2000;

        @JsonProperty
        private int socketTimeout = 60000;

        /**
         * One value sets both the total and the per-route connection limits of the client built
         * below.
         */
        @JsonProperty
        private int maxConnPerRoute = 20;

        public String getLicenseServiceUrl() { return licenseServiceUrl; }
        public int getConnectionTimeout() { return connectionTimeout; }
        public int getConnectionRequestTimeout() { return connectionRequestTimeout; }
        public int getSocketTimeout() { return socketTimeout; }
        public int getMaxConnPerRoute() { return maxConnPerRoute; }

        /**
         * Prints only the service URL; the timeouts and the pool size are left out.
         */
        @Override
        public String toString() {
            return new StringBuilder(64)
                    .append("Config{")
                    .append("licenseServiceUrl='").append(licenseServiceUrl).append('\'')
                    .append('}')
                    .toString();
        }
    }

    private final Config config;
    private final HmacAuthCredentials hmacAuthCredentials;

    public EUMLicenseClientModule(Config config, HmacAuthCredentials hmacAuthCredentials) {
        this.config = config;
        this.hmacAuthCredentials = hmacAuthCredentials;
    }

    @Override
    protected void configure() {

    }

    /**
     * The binding's key type is Credentials, not HmacAuthCredentials, so injection points must ask
     * for Credentials with this name to receive it.
     */
    @Provides
    @Named(LICENSE_SERVICE_CLIENT_CREDENTIALS)
    public Credentials getClientCredentials() { return this.hmacAuthCredentials; }

    @Provides
    @Named(LICENSE_SERVICE_URL)
    public String getLicenseServiceUrl() { return config.getLicenseServiceUrl(); }

    @Provides
    @Singleton
    @Named(LICENSE_SERVICE_JERSEY_CLIENT)
    public Client getLicenseServiceJerseyClient() {
        return new JaxRsClient.Builder()
                .withTimingSettings(new JaxRsClient.TimingSettings(
                        config.getConnectionTimeout(),
                        config.getConnectionRequestTimeout(),
                        config.getSocketTimeout(),
                        Optional.empty()
                ))
                .withMaxTotalConnections(config.getMaxConnPerRoute())
                .withMaxConnectionsPerRoute(config.getMaxConnPerRoute())
                .build()
                .register(getJsonProvider());
    }

    /**
     * Uses the Jackson JAX-RS provider bundled inside Jersey; its mapper handles Guava, JDK 8 and
     * Joda types and ignores unknown response properties.
     */
    private JacksonJaxbJsonProvider getJsonProvider() {
        final JacksonJaxbJsonProvider jsonProvider = new JacksonJaxbJsonProvider();
        jsonProvider.setMapper(new ObjectMapper()
                .registerModule(new GuavaModule())
                .registerModule(new Jdk8Module())
                .registerModule(new JodaModule())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        return jsonProvider;
    }

}
