/*
 * Supplies the Guice bindings used to reach the geomap service: a named base URL, a named HMAC
 * credential and one shared JAX-RS client built from Config. GeomapServiceClient asks for the URL
 * and the client by the same @Named keys, so the constants here and the names in its constructor
 * must stay equal. Config is filled by Jackson from its @JsonProperty fields, and any key left out
 * of the input keeps the field default shown.
 */
package com.appdynamics.eum.platform.geomap.client;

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
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

public class GeomapClientModule extends AbstractModule {

    /**
     * Package-private so that GeomapServiceClient's constructor can use the same keys; changing a
     * value here without changing it there breaks injection.
     */
    static final String GEOMAP_SERVICE_BASE_URL = "geomapServiceBaseUrl";
    static final String GEOMAP_JERSEY_CLIENT = "geomapJerseyClient";
    private static final String GEOMAP_SERVICE_HMAC_CREDENTIAL = "geomapServiceCredential";

    /**
     * Settings read by Jackson; fields that are absent from the input keep their initializers, so
     * an empty config points at localhost:17000.
     */
    public static class Config {

        @JsonProperty
        private String geomapUrl = "http://localhost:17000";

        @JsonProperty
        private int connectionTimeout = 2000;

        @JsonProperty
        private int connectRequestTimeout = 2000;

        @JsonProperty
        private int socketTimeout = 60000;

        /**
         * One value caps both the whole pool and each route, so with the default of 20 a single
         * geomap host can use every connection.
         */
        @JsonProperty
        private int connectionCount = 20;

        public String getGeomapUrl() {
            return geomapUrl;
        }

        public void setGeomapUrl(String geomapUrl) {
            this.geomapUrl = geomapUrl;
        }

        public int getConnectionTimeout() {
            return connectionTimeout;
        }

        public void setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
        }

        public int getConnectRequestTimeout() {
            return connectRequestTimeout;
        }

        public void setConnectRequestTimeout(int connectRequestTimeout) {
            this.connectRequestTimeout = connectRequestTimeout;
        }

        public int getSocketTimeout() {
            return socketTimeout;
        }

        public void setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
        }

        public int getConnectionCount() {
            return connectionCount;
        }

        public void setConnectionCount(int connectionCount) {
            this.connectionCount = connectionCount;
        }
    }

    private final Config config;

    private final HmacAuthCredentials credentials;

    public GeomapClientModule(Config config, HmacAuthCredentials credentials) {
        this.config = config;
        this.credentials = credentials;
    }

    /**
     * Hands out the credentials given to the constructor under a name that stays private to this
     * module.
     */
    @Provides
    @Named(GEOMAP_SERVICE_HMAC_CREDENTIAL)
    public HmacAuthCredentials getCredentials() {
        return credentials;
    }

    @Override
    protected void configure() {

    }

    @Provides
    @Named(GEOMAP_SERVICE_BASE_URL)
    public String getGeomapServiceBaseUrl() {
        return config.getGeomapUrl();
    }

    @Singleton
    @Provides
    @Named(GEOMAP_JERSEY_CLIENT)
    public Client getGeomapJerseyClient() {
        final JacksonJaxbJsonProvider jsonProvider = new JacksonJaxbJsonProvider();
        // The mapper handles Guava, JDK 8 and Joda types, and it ignores unknown properties, so
        // extra fields in a service response don't make deserialization fail.
        jsonProvider.setMapper(new ObjectMapper()
                .registerModule(new GuavaModule())
                .registerModule(new Jdk8Module())
                .registerModule(new JodaModule())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));

        final JaxRsClient.TimingSettings timingSettings = new JaxRsClient.TimingSettings(
                config.getConnectionTimeout(),
                config.getConnectRequestTimeout(),
                config.getSocketTimeout(),
                Optional.empty());

        // The provider is registered on the built client so that request and response bodies go
        // through the mapper configured above.
        return new JaxRsClient.Builder()
                .withTimingSettings(timingSettings)
                .withMaxTotalConnections(config.getConnectionCount())
                .withMaxConnectionsPerRoute(config.getConnectionCount())
                .build()
                .register(jsonProvider);
    }
}
