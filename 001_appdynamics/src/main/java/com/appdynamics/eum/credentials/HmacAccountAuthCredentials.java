/*
 * Signs outgoing REST requests and WebSocket upgrade requests with an HMAC-derived token computed
 * from the account's key. Both paths take the current UTC time in milliseconds, pass it with the
 * method, path and key to ClientHmacHasher.buildHash, and send the hash, the timestamp and the
 * account name as headers, so the receiver can recompute the same hash. REST requests also carry a
 * fixed AppD-Auth-Client header of REMOTE. WebSocket upgrades hash the fixed WS method from
 * WebSocketCredentials in place of an HTTP verb.
 */
package com.appdynamics.eum.credentials;

import com.appdynamics.eum.auth.ClientHmacHasher;
import javax.ws.rs.client.Invocation;
import org.eclipse.jetty.websocket.common.UpgradeRequestAdapter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Credentials that hold enough information to authenticate a java web socket
 */
public class HmacAccountAuthCredentials implements Credentials, WebSocketCredentials {
    private final String accountName;
    private final String accountHmacKey;

    /**
     * Neither argument is checked, and equals and hashCode dereference both fields, so callers
     * must pass non-null values.
     */
    public HmacAccountAuthCredentials(String accountName, String accountHmacKey) {
        this.accountName = accountName;
        this.accountHmacKey = accountHmacKey;
    }

    @Override
    public Invocation.Builder addToResource(Invocation.Builder builder, String path, String method) {
        // The method is part of the hashed input, so it must be present; the explicit throw fires
        // even when JVM assertions are disabled.
        if (method == null) {
            throw new AssertionError("'method' is required for symmetric key credentials");
        }
        // The same timestamp is both hashed and sent in AppD-Auth-Time, so both must come from
        // this single reading.
        long timestamp = DateTime.now(DateTimeZone.UTC).getMillis();
        builder = builder.header("AppD-Auth-Token", ClientHmacHasher.buildHash(method, path, accountHmacKey, timestamp))
                .header("AppD-Auth-Time", timestamp)
                .header("AppD-Auth-Account", accountName)
                .header("AppD-Auth-Client", "REMOTE");
        return builder;
    }

    @Override
    public void addToWebSocket(UpgradeRequestAdapter upgradeRequest, String path) {
        long timestamp = DateTime.now(DateTimeZone.UTC).getMillis();
        upgradeRequest.setHeader("AppD-Auth-Token", ClientHmacHasher.buildHash(WebSocketCredentials.METHOD, path, accountHmacKey, timestamp));
        // Upgrade headers take strings, hence the explicit conversion of the millisecond
        // timestamp.
        upgradeRequest.setHeader("AppD-Auth-Time", Long.toString(timestamp));
        upgradeRequest.setHeader("AppD-Auth-Account", accountName);
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HmacAccountAuthCredentials)) {
            return false;
        }

        HmacAccountAuthCredentials that = (HmacAccountAuthCredentials) o;

        // Uses instanceof rather than a class check, so an instance of a subclass can compare
        // equal to an instance of this class.
        return accountHmacKey.equals(that.accountHmacKey) && accountName.equals(that.accountName);
    }

    @Override
    public int hashCode() {
        int result = accountName.hashCode();
        result = 31 * result + accountHmacKey.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "HmacAccountAuthCredentials{" +
                "accountName='" + accountName + '\'' +
                ", accountHmacKey=[FILTERED]" +
                '}';
    }
}
