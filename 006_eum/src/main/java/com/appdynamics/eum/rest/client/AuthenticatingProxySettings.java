/*
 * Proxy settings that require a user name and password, kept as public String fields; null or
 * empty values are rejected, after the parent constructor has already received them.
 */
package com.appdynamics.eum.rest.client;

public class AuthenticatingProxySettings extends ProxySettings {
    public final String proxyUser;
    public final String proxyPassword;

    public AuthenticatingProxySettings(String proxyHost, int proxyPort, String proxyUser, String proxyPassword) {
        super(proxyHost, proxyPort, proxyUser, proxyPassword);

        if (proxyUser == null || proxyUser.isEmpty() || proxyPassword == null || proxyPassword.isEmpty()) {
            throw new IllegalArgumentException("Can't have a null or empty value for user or password");
        }

        this.proxyUser = proxyUser;
        this.proxyPassword = proxyPassword;
    }
}
