package com.appdynamics.eum.auth.server;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Set;

/**
 * HMAC settings of a server: the symmetric keys accepted from each client id, and how old a
 * signed request may be.
 */
public class HmacServer {

    @JsonProperty
    private Map<String, Set<String>> clients;

    @JsonProperty
    private int rejectRequestsOlderThanMinutes;

    public Map<String, Set<String>> getClients() {
        return clients;
    }

    public int getRejectRequestsOlderThanMinutes() {
        return rejectRequestsOlderThanMinutes;
    }
}
