/*
 * Builds a Jersey JAX-RS client on the Apache HTTP connector with a pooled connection manager.
 * Builder collects pool limits, timeouts, an optional connection time-to-live and an optional
 * proxy, and build() turns them into one ClientConfig; withTimingSettings copies the timing values
 * from TimingSettings into the builder. Requests are sent with buffered entities and with gzip
 * encoding registered. Each build() call creates a new pool and a new client, so separate clients
 * don't share connections.
 */
package com.appdynamics.eum.rest.client;

import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;

import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.glassfish.jersey.apache.connector.ApacheConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.glassfish.jersey.client.RequestEntityProcessing;
import org.glassfish.jersey.client.filter.EncodingFilter;
import org.glassfish.jersey.message.GZipEncoder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JaxRsClient {
    private static final Logger logger = LoggerFactory.getLogger(JaxRsClient.class);

    /**
     * Times are in milliseconds: by default 30 seconds to connect, 30 seconds to obtain a pooled
     * connection and 3 seconds of socket inactivity, with no connection time-to-live.
     */
    public static class TimingSettings {
        public int connectTimeout = 30 * 1000;
        public int connectRequestTimeout = 30 * 1000;
        public int socketTimeout = 3 * 1000;
        public Optional<Integer> timeToLiveInMinutes = Optional.empty();

        public TimingSettings(int connectTimeout, int connectRequestTimeout, int socketTimeout, Optional<Integer> timeToLiveInMinutes) {
            this.connectTimeout = connectTimeout;
            this.connectRequestTimeout = connectRequestTimeout;
            this.socketTimeout = socketTimeout;
            this.timeToLiveInMinutes = timeToLiveInMinutes;
        }

        private TimingSettings() {}
    }

    public static class Builder {
        /**
         * With these defaults at most 2 connections are open per route and 20 in total.
         */
        private int maxConnectionsPerRoute = 2;
        private int maxTotalConnections = 20;
        private Optional<ProxySettings> proxyInfo = Optional.empty();
        private int connectTimeout = 30 * 1000;
        private int connectRequestTimeout = 30 * 1000;
        private int socketTimeout = 3 * 1000;
        private Optional<Integer> timeToLiveInMinutes = Optional.empty();

        /**
         * Overwrites all four timing fields at once, so single setters called before it are lost
         * and those called after it win.
         */
        public Builder withTimingSettings(TimingSettings timingSettings) {
            this.connectTimeout = timingSettings.connectTimeout;
            this.connectRequestTimeout = timingSettings.connectRequestTimeout;
            this.socketTimeout = timingSettings.socketTimeout;
            this.timeToLiveInMinutes = timingSettings.timeToLiveInMinutes;
            return this;
        }

        public Builder() {}

        public Builder withMaxConnectionsPerRoute(int maxConnectionsPerRoute) {
            this.maxConnectionsPerRoute = maxConnectionsPerRoute;
            return this;
        }

        public Builder withMaxTotalConnections(int maxTotalConnections) {
            this.maxTotalConnections = maxTotalConnections;
            return this;
        }

        public Builder withProxyInfo(Optional<ProxySettings> proxyInfo) {
            this.proxyInfo = proxyInfo;
            return this;
        }

        public Builder withConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder withConnectRequestTimeout(int connectRequestTimeout) {
            this.connectRequestTimeout = connectRequestTimeout;
            return this;
        }

        public Builder withSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder timeToLiveInMinutes(Optional<Integer> timeToLiveInMinutes) {
            this.timeToLiveInMinutes = timeToLiveInMinutes;
            return this;
        }

        public Client build() {
            final PoolingHttpClientConnectionManager connectionManager;
            if (timeToLiveInMinutes.isPresent()) {
                // With a time-to-live, pooled connections are retired after that many minutes;
                // without one the pool puts no age limit on them.
                connectionManager = new PoolingHttpClientConnectionManager(timeToLiveInMinutes.get(), TimeUnit.MINUTES);
            } else {
                connectionManager = new PoolingHttpClientConnectionManager();
            }
            connectionManager.setDefaultMaxPerRoute(maxConnectionsPerRoute);
            connectionManager.setMaxTotal(maxTotalConnections);

            // The same timeouts go both into Jersey properties and into the Apache RequestConfig,
            // so both layers receive the same values.
            ClientConfig clientConfig = new ClientConfig()
                    .connectorProvider(new ApacheConnectorProvider())
                    .property(ClientProperties.READ_TIMEOUT, socketTimeout)
                    .property(ClientProperties.CONNECT_TIMEOUT, connectTimeout)
                    .property("jersey.config.apache.client.requestConfig",
                            RequestConfig.copy(RequestConfig.DEFAULT)
                                    .setConnectTimeout(connectTimeout)
                                    .setConnectionRequestTimeout(connectRequestTimeout)
                                    .setSocketTimeout(socketTimeout)
                                    .build())
                    .property("jersey.config.apache.client.connectionManager", connectionManager);

            // Buffered processing serializes the whole entity first, so the request carries a
            // Content-Length instead of using chunked transfer encoding.
            clientConfig.property(ClientProperties.REQUEST_ENTITY_PROCESSING, RequestEntityProcessing.BUFFERED);

            if (proxyInfo.isPresent()) {
                setProxyAndCredentials(clientConfig, proxyInfo.get());
            }

            final Client client = ClientBuilder.newClient(clientConfig);
            // GZipEncoder handles gzip bodies, and EncodingFilter advertises the registered
            // encodings in Accept-Encoding.
            client.register(GZipEncoder.class);
            client.register(EncodingFilter.class);
            return client;
        }

        @VisibleForTesting
        void setProxyAndCredentials(ClientConfig clientConfig, ProxySettings proxySettings) {
            // A host written as a scheme, then '://', then a name is split at the first '://'; a
            // host without it keeps the whole string as the name with a null scheme, which
            // HttpHost treats as http.
            final String scheme = proxySettings.host.contains("://") ? proxySettings.host.substring(0, proxySettings.host.indexOf("://")) : null;
            final String hostNameOnly = proxySettings.host.contains("://") ? proxySettings.host.substring(proxySettings.host.indexOf("://") + 3) : proxySettings.host;

            HttpHost httpHost = new HttpHost(hostNameOnly, proxySettings.port, scheme);
            logger.info("Setting EUM HTTP proxy uri to [{}]", httpHost.toURI());
            // Only scheme, host and port go into the proxy URI; user name and password are set as
            // separate properties, and only when present.
            clientConfig.property(ClientProperties.PROXY_URI, httpHost.toURI());
            proxySettings.proxyUsername.ifPresent(user -> clientConfig.property(ClientProperties.PROXY_USERNAME, user));
            proxySettings.proxyPassword.ifPresent(password -> clientConfig.property(ClientProperties.PROXY_PASSWORD, password));
        }
    }

    /**
     * A connection factory for the HttpURLConnection connector that opens every connection through
     * one HTTP proxy at the given host and port.
     */
    static class ProxiedConnectionFactory implements HttpUrlConnectorProvider.ConnectionFactory {
        final Proxy proxy;

        public ProxiedConnectionFactory(String host, int port) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
        }

        public HttpURLConnection getConnection(final URL url) throws IOException {
            return (HttpURLConnection) url.openConnection(proxy);
        }
    }
}
