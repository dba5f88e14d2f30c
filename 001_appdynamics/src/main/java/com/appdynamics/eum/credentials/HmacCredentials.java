/*
 * Immutable holder of what a request's HMAC check needs: the hash the request claims, the method,
 * path and timestamp that hash covers, and the client and optional account name.
 */
package com.appdynamics.eum.credentials;

import java.util.Optional;

/**
 * The HMAC credentials a request carries (AppD-Auth-* headers) and what its hash covers.
 */
public class HmacCredentials {
    /**
     * HmacAccountCredentials always fills this with Optional.of, which rejects a null account
     * name.
     */
    private final Optional<String> accountName;
    private final String client;
    private final String passedHash;
    private final String method;
    private final String path;
    /**
     * The field is primitive, so the Long passed in is unboxed, and a null timestamp throws
     * NullPointerException when the object is built.
     */
    private final long timestamp;

    public HmacCredentials(Optional<String> accountName, String client, String passedHash, String method, String path, Long timestamp) {
        this.accountName = accountName;
        this.client = client;
        this.passedHash = passedHash;
        this.method = method;
        this.path = path;
        this.timestamp = timestamp;
    }

    public Optional<String> getAccountName() {
        return accountName;
    }

    public String getClient() {
        return client;
    }

    public String getPassedHash() {
        return passedHash;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
