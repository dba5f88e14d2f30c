/*
 * Guice module that supplies ScreenshotServiceClient's named dependencies, the service URL origin
 * and a JAX-RS client, from a Config read from JSON. Config holds the URL plus connection,
 * pool-request and socket timeouts and a connection pool limit, each with a default used when the
 * JSON omits it. The client is a singleton built with those timing and pool settings. It registers
 * a Jackson JSON provider that ignores unknown properties.
 */
package com.appdynamics.eum.mobile.screenshot.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import javax.ws.rs.client.Client;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import javax.validation.constraints.NotNull;

public class ScreenshotServiceClientModule extends AbstractModule {

    private final Config config;

    public static class Config {

        /**
         * The default points at a local port and is used only when the configuration omits the
         * value.
         */
        @NotNull
        @JsonProperty
        private String screenshotServiceUrlOrigin = "http://localhost:19001";

        // Connection timeout (default 2s)
        @JsonProperty
        private int connectionTimeout = 2000;

        // Connection-from-the-pool request timeout (default 2s)
        @JsonProperty
        private int connectionRequestTimeout = 2000;

        // Socket timeout (default 60s)
        @JsonProperty
        private int socketTimeout = 60_000;

        /**
         * Maximum number of connections in the connection pool per route (host).
         */
        @JsonProperty
        private int maxConnPerRoute = 20;

        public String getScreenshotServiceUrlOrigin() {
            return screenshotServiceUrlOrigin;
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
         * Only the URL is printed; timeouts and pool size are left out.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "screenshotServiceUrlOrigin='" + screenshotServiceUrlOrigin + '\'' +
                    '}';
        }
    }

    public ScreenshotServiceClientModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() {

    }

    @Provides
    @Named(ScreenshotServiceClient.MOBILE_SCREENSHOT_SERVICE_URL_ORIGIN)
    public String getScreenshotServiceUrlOrigin() {
        return config.getScreenshotServiceUrlOrigin();
    }

    /**
     * As a singleton, one client and its connection pool are shared by every injection of this
     * name.
     */
    @Provides
    @Singleton
    @Named(ScreenshotServiceClient.MOBILE_SCREENSHOT_SERVICE_JERSEY_CLIENT)
    public Client getScreenshotServiceJerseyClient() {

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
     * Mapper supports Guava, JDK 8 and Joda types and skips unknown JSON fields instead of
     * failing.
     */
    private JacksonJaxbJsonProvider getJsonProvider() {
        JacksonJaxbJsonProvider jsonProvider = new JacksonJaxbJsonProvider();
        jsonProvider.setMapper(new ObjectMapper()
                .registerModule(new GuavaModule())
                .registerModule(new Jdk8Module())
                .registerModule(new JodaModule())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
        return jsonProvider;
    }
}
