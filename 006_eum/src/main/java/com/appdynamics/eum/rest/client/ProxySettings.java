package com.appdynamics.eum.rest.client;

/**
 * Host and port of a proxy to send requests through.
 *
 */
public class ProxySettings {
    public final String host;
    public final int port;


    public ProxySettings(String host, int port){
        // Only a lower bound is checked on the port. Zero and negative values are rejected.
        if(host == null || host.isEmpty() || port < 1){throw new IllegalArgumentException("Can't have a null or empty value for host and port can't less than or equal to 0");}
        this.host = host;
        this.port = port;
    }


}
