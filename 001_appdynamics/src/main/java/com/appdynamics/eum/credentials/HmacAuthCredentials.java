/*
 * Signs REST requests with an HMAC token built from a symmetric key for a named client and,
 * optionally, an account. addToResource reads the current UTC time in milliseconds and hashes it
 * with the method, path and key via ClientHmacHasher. It then attaches the token, the time and the
 * client name as headers. The account header is added only when an account name is present.
 */
package com.appdynamics.eum.credentials;

import com.appdynamics.eum.auth.ClientHmacHasher;
import javax.ws.rs.client.Invocation;

import java.util.Optional;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * HMAC authenticated sessions
 */
public class HmacAuthCredentials implements Credentials {
    private final String symmetricKey;
    private final String client;
    private final Optional<String> accountName;

    /**
     * accountName must be a non-null Optional; equals, hashCode and addToResource all call methods
     * on it, as they do on client and symmetricKey.
     */
    public HmacAuthCredentials(Optional<String> accountName, String client, String symmetricKey) {
        this.accountName = accountName;
        this.symmetricKey = symmetricKey;
        this.client = client;
    }

    @Override
    public Invocation.Builder addToResource(Invocation.Builder builder, String path, String method) {
        // The method feeds into the hash, so a missing one fails immediately with an
        // AssertionError regardless of JVM assertion settings.
        if (method == null) {
            throw new AssertionError("'method' is required for symmetric key credentials");
        }
        long timestamp = DateTime.now(DateTimeZone.UTC).getMillis();
        builder = builder.header("AppD-Auth-Token", ClientHmacHasher.buildHash(method, path, symmetricKey, timestamp))
                .header("AppD-Auth-Time", timestamp)
                .header("AppD-Auth-Client", client);
        // An empty Optional leaves AppD-Auth-Account out entirely rather than sending an empty
        // value.
        if (accountName.isPresent()) {
            builder.header("AppD-Auth-Account", accountName.get());
        }
        return builder;
    }

    public Optional<String> getAccountName() {
        return accountName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HmacAuthCredentials)) {
            return false;
        }

        HmacAuthCredentials that = (HmacAuthCredentials) o;

        if (!symmetricKey.equals(that.symmetricKey)) {
            return false;
        }
        if (!client.equals(that.client)) {
            return false;
        }
        return accountName.equals(that.accountName);
    }

    @Override
    public int hashCode() {
        int result = symmetricKey.hashCode();
        result = 31 * result + client.hashCode();
        result = 31 * result + accountName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The key is masked, and the Optional prints as Optional[name] or Optional.empty.
        // Object.toString then appends the class name and identity hash code.
        return "HmacAuthCredentials{" +
                "symmetricKey='[FILTERED]'" +
                ", client='" + client + '\'' +
                ", accountName=" + accountName +
                '}' + " " + super.toString();
    }
}
