/*
 * Makes one set of Okta settings injectable through Guice. The constructor stores a Config,
 * configure() binds nothing, and the @Provides method returns that same instance wherever Config
 * is injected. Config holds four strings that Jackson fills from the annotated private fields, and
 * only redirectUri can be changed afterwards.
 */
package com.appdynamics.eum.auth.authentication.okta;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

public class OktaModule extends AbstractModule {

    private final Config oktaConfiguration;

    public OktaModule(Config oktaConfiguration) {
        this.oktaConfiguration = oktaConfiguration;
    }

    @Override
    protected void configure() {
    }

    @Provides
    public Config getConfig() {
        return oktaConfiguration;
    }

    public static class Config {
        @Valid
        @JsonProperty
        private String baseUrl;

        @Valid
        @JsonProperty
        private String issuer;

        @Valid
        @JsonProperty
        private String clientId;

        @JsonProperty
        private String redirectUri;

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getIssuer() {
            return issuer;
        }

        public String getClientId() {
            return clientId;
        }

        public String getRedirectUri() {
            return redirectUri;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        @Override
        public String toString() {
            // Builds a JSON-like string by hand with every value wrapped in double quotes, so a
            // null field prints as the quoted text null.
            return "{" +
                    '\"' + "baseUrl" + '\"' + ": " + '\"' + baseUrl + '\"' + ", " +
                    '\"' + "issuer" + '\"' + ": " + '\"' + issuer + '\"' + ", " +
                    '\"' + "clientId" + '\"' + ": " + '\"' + clientId + '\"' + ", " +
                    '\"' + "redirectUri" + '\"' + ": " + '\"' + redirectUri + '\"' +
                    '}';
        }
    }
}
