package com.appdynamics.eum.rest.client;

import java.util.Optional;

/**
 * Host and port of a proxy to send requests through, with the proxy login when one is given.
 *
 */
public class ProxySettings {
    public final String host;
    public final int port;
    public final Optional<String> proxyUsername;
    public final Optional<String> proxyPassword;


    public ProxySettings(String host, int port){
        this(host, port, null, null);
    }

    public ProxySettings(String host, int port, String proxyUsername, String proxyPassword){
        // Only a lower bound is checked on the port. Zero and negative values are rejected.
        if(host == null || host.isEmpty() || port < 1){throw new IllegalArgumentException("Can't have a null or empty value for host and port can't less than or equal to 0");}
        this.host = host;
        this.port = port;
        this.proxyUsername = Optional.ofNullable(proxyUsername);
        this.proxyPassword = Optional.ofNullable(proxyPassword);
    }


}
