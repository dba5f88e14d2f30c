/*
 * Supplies the synthetic client's settings to Guice. Config is filled from JSON through its
 * @JsonProperty fields, is annotated with javax.validation constraints, and holds the Shepherd and
 * scheduler URLs, proxy settings and HTTP retry limits. The module wraps one Config and exposes
 * its parts as @Provides bindings, while configure() binds nothing itself. Config.getProxySettings
 * turns the raw ProxyConfig into an Optional<ProxySettings>, which both the proxy binding and the
 * singleton JAX-RS client use. Building that client also installs a JVM-wide proxy Authenticator
 * when a proxy username and password are both set.
 */
package com.appdynamics.synthetic.client;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import javax.ws.rs.client.Client;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.ProxySettings;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Optional;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * Guice module providing the synthetic service URLs, proxy and retry settings and the shared HTTP client.
 */
public class SynthClientModule extends AbstractModule {

    /**
     * The field initializers act as defaults, so a JSON document that omits a property keeps the
     * localhost URL, the empty ProxyConfig or the default retry limits.
     */
    public static class Config {

        @NotNull
        @JsonProperty
        private String shepherdUrl = "http://localhost:10001";
        @NotNull
        @JsonProperty
        private String schedulerUrl = "http://localhost:12001";

        /**
         * Starts as an empty ProxyConfig whose host is null and port is 0, so getProxySettings
         * returns empty until both are set.
         */
        @JsonProperty
        private ProxyConfig proxyConfig = new ProxyConfig();

        @NotNull
        @Valid
        @JsonProperty
        private HttpRetryConfig httpRetries = new HttpRetryConfig();

        public Config() {
        }

        /**
         * Only the URLs are set here, so the proxy and retry settings keep their defaults.
         */
        public Config(String shepherdUrl, String schedulerUrl) {
            super();
            this.shepherdUrl = shepherdUrl;
            this.schedulerUrl = schedulerUrl;
        }

        public String getShepherdUrl() { return this.shepherdUrl; }
        public String getSchedulerUrl() { return this.schedulerUrl; }

        /**
         * Yields a proxy only when the host is non-empty and the port is at least 1. For example,
         * host "proxy" with port 0 gives Optional.empty(). A username and password are attached
         * only when both are non-empty; a username with an empty password gives a
         * host-and-port-only ProxySettings.
         */
        public Optional<ProxySettings> getProxySettings() {
            if (null == proxyConfig.getProxyHost()
                || proxyConfig.getProxyHost().isEmpty()
                || proxyConfig.getProxyPort() < 1) {
                return Optional.empty();
            }

            final ProxySettings proxySettings;
            if (null != proxyConfig.getProxyUsername()
                && !proxyConfig.getProxyUsername().isEmpty()
                && null != proxyConfig.getProxyPassword()
                && !proxyConfig.getProxyPassword().isEmpty()) {
                proxySettings = new ProxySettings(
                    proxyConfig.getProxyHost(), proxyConfig.getProxyPort(), proxyConfig.getProxyUsername(),
                    proxyConfig.getProxyPassword());
            } else {
                proxySettings = new ProxySettings(
                    proxyConfig.getProxyHost(), proxyConfig.getProxyPort());
            }

            return Optional.of(proxySettings);
        }

        public HttpRetryConfig getHttpRetryConfig() { return this.httpRetries; }

        @Override
        public String toString() {
            // The proxy password is masked by ProxyConfig.toString, and the "maxRetries" entry
            // prints the whole HttpRetryConfig, including the wait time.
            return "Config{" +
                "sharedSymmetricKey='[FILTERED]'" +
                ", shepherdUrl='" + shepherdUrl + '\'' +
                ", schedulerUrl='" + schedulerUrl + '\'' +
                ", maxRetries='" + httpRetries + "'" +
                ", proxyConfig='" + proxyConfig + "'" +
                '}';
        }

        public static class HttpRetryConfig {

            @JsonProperty
            @Min(0)
            private int maxRetries = 10;

            @JsonProperty
            @Min(0)
            private int waitBetweenRetriesMillis = 2000;

            public int getMaxRetries() {
                return maxRetries;
            }

            public int getWaitBetweenRetriesMillis() {
                return waitBetweenRetriesMillis;
            }

            public HttpRetryConfig withMaxRetries(int maxRetries) {
                this.maxRetries = maxRetries;
                return this;
            }

            public HttpRetryConfig withWaitBetweenRetriesMillis(int waitBetweenRetriesMillis) {
                this.waitBetweenRetriesMillis = waitBetweenRetriesMillis;
                return this;
            }

            @Override
            public String toString() {
                return "HttpRetryConfig{" +
                    "maxRetries=" + maxRetries +
                    ", waitBetweenRetriesMillis=" + waitBetweenRetriesMillis +
                    '}';
            }
        }

        /**
         * All four fields are plain JSON properties with no defaults, so an unset port is 0, which
         * getProxySettings treats as no proxy.
         */
        public static class ProxyConfig {

            @JsonProperty
            private String proxyHost;

            @JsonProperty
            private int proxyPort;

            @JsonProperty
            private String proxyUsername;

            @JsonProperty
            private String proxyPassword;

            public String getProxyHost() {
                return proxyHost;
            }

            public int getProxyPort() {
                return proxyPort;
            }

            public String getProxyUsername() {
                return proxyUsername;
            }

            public String getProxyPassword() {
                return proxyPassword;
            }

            public ProxyConfig withProxyHost(String proxyHost) {
                this.proxyHost = proxyHost;
                return this;
            }

            public ProxyConfig withProxyPort(int proxyPort) {
                this.proxyPort = proxyPort;
                return this;
            }

            public ProxyConfig withProxyUsername(String proxyUsername) {
                this.proxyUsername = proxyUsername;
                return this;
            }

            public ProxyConfig withProxyPassword(String proxyPassword) {
                this.proxyPassword = proxyPassword;
                return this;
            }

            @Override
            public String toString() {
                // The password is printed as null when unset and as [FILTERED] otherwise, so the
                // secret never reaches logs through this string.
                return "ProxyConfig{" +
                    "proxyHost=" + proxyHost +
                    ", proxyPort=" + proxyPort +
                    ", proxyUsername=" + proxyUsername +
                    ", proxyPassword=" + (proxyPassword == null ? null : "[FILTERED]") +
                    '}';
            }
        }
    }

    /**
     * Supplies every value the provider methods return; the module keeps no other state.
     */
    private final Config config;

    public SynthClientModule(Config config) {
        this.config = config;
    }

    @Override
    protected void configure() {
    }

    @Provides
    @Named("synthShepherdUrl")
    public String getShepherdUrl() {
        return config.getShepherdUrl();
    }

    @Provides
    @Named("synthSchedulerUrl")
    public String getSchedulerUrl() {
        return config.getSchedulerUrl();
    }

    @Provides
    @Named("synthClientProxySettings")
    public Optional<ProxySettings> getProxySettings() {
        return config.getProxySettings();
    }

    /**
     * Bound without a name and not as a singleton, yet each call returns the same mutable
     * HttpRetryConfig held by config.
     */
    @Provides
    public Config.HttpRetryConfig getHttpRetryConfig() {
        return config.getHttpRetryConfig();
    }

    /**
     * Shared JAX-RS client; installs a default proxy authenticator when proxy credentials are configured.
     */
    @Provides
    @Singleton
    @Named("synthJerseyClient")
    public Client getSynthJerseyClient() {
        // The authenticator is installed before the client is built. Because of @Singleton, this
        // runs once per injector, and getProxySettings is evaluated again for the builder from the
        // same Config.
        addAuthenticatorForProxying(config.getProxySettings());
        return new JaxRsClient.Builder()
            .withConnectTimeout(5000)
            .withConnectRequestTimeout(5000)
            .withSocketTimeout(65000)
            .withMaxTotalConnections(20)
            .withProxyInfo(config.getProxySettings())
            .build();
    }

    /**
     * Does nothing unless the settings carry both a username and a password. In that case any
     * default authenticator already in the JVM is left in place.
     */
    private void addAuthenticatorForProxying(final Optional<ProxySettings> proxyInfo) {
        if (proxyInfo.isPresent() &&
            proxyInfo.get().proxyUsername.isPresent() &&
            proxyInfo.get().proxyPassword.isPresent()) {
            final ProxySettings authProxyInfo = proxyInfo.get();
            final String proxyUsername = authProxyInfo.proxyUsername.get();
            final String proxyPassword = authProxyInfo.proxyPassword.get();
            // Authenticator.setDefault is JVM-wide and replaces any default set earlier. This one
            // returns the credentials only for proxy challenges, and nothing for other
            // requestor types.
            Authenticator.setDefault(new Authenticator() {
                @Override
                public PasswordAuthentication getPasswordAuthentication() {
                    if (getRequestorType() != Authenticator.RequestorType.PROXY) {
                        return null;
                    }
                    return new PasswordAuthentication(proxyUsername, proxyPassword.toCharArray());
                }
            });
        }
    }

    /**
     * Always binds an empty Optional, so this module supplies no synthetic path prefix.
     */
    @Provides
    @Singleton
    @Named("syntheticPathPrefix")
    public Optional<String> syntheticPathPrefix() {
        return Optional.empty();
    }
}
