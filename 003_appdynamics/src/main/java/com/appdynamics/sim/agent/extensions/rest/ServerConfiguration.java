/*
 * Holds the agent API server's enabled flag, port and host, read from JSON through the annotated
 * constructor; Lombok's @Value makes it immutable and adds the getters.
 */
package com.appdynamics.sim.agent.extensions.rest;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Value;

/**
 * The agent API server's configuration ("agentServerConfig"): whether it runs, and where.
 */
@Value
public class ServerConfiguration {
    boolean enabled;
    int port;
    String host;

    @JsonCreator
    public ServerConfiguration(@JsonProperty("enabled") boolean enabled, @JsonProperty("port") int port,
            @JsonProperty("host") String host) {
        this.enabled = enabled;
        this.port = port;
        this.host = host;
    }

    /**
     * Lombok would name a boolean getter isEnabled; this adds getEnabled beside it.
     */
    public boolean getEnabled() {
        return enabled;
    }
}
