/*
 * Authenticates requests with a shared key: each call to addToResource takes the current time,
 * hashes it with the HTTP method, path and key through ClientHmacHasher, and sends the hash, the
 * time and the client name as AppD-Auth headers. The account header goes out only when an account
 * name is present.
 */
package com.appdynamics.eum.credentials;

import com.appdynamics.eum.auth.ClientHmacHasher;
import com.google.common.base.Optional;

import java.util.Date;

import javax.ws.rs.client.Invocation;

public class SymmetricKeyCredentials implements Credentials {

    private final String symmetricKey;
    private final String client;
    private final Optional<String> accountName;

    public SymmetricKeyCredentials(Optional<String> accountName, String client, String symmetricKey) {
        this.accountName = accountName;
        this.symmetricKey = symmetricKey;
        this.client = client;
    }

    @Override
    public Invocation.Builder addToResource(Invocation.Builder builder, String path, String method) {
        if (method == null) {
            // A null method fails with AssertionError, which is an Error, so helpers that catch
            // only Exception pass it through unwrapped.
            throw new AssertionError("'method' is required for symmetric key credentials");
        }
        // Milliseconds since the epoch, taken on every call, so the token changes from one request
        // to the next even for the same path and method.
        final long timestamp = new Date().getTime();
        builder = builder
                .header("AppD-Auth-Token", ClientHmacHasher.buildHash(method, path, symmetricKey, timestamp))
                .header("AppD-Auth-Time", timestamp)
                .header("AppD-Auth-Client", client);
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
        if (this == o) return true;
        if (!(o instanceof SymmetricKeyCredentials)) return false;

        SymmetricKeyCredentials that = (SymmetricKeyCredentials) o;

        if (!symmetricKey.equals(that.symmetricKey)) return false;
        if (!client.equals(that.client)) return false;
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
        // The key is masked; client and account name are printed as they are.
        return "SymmetricKeyCredentials{" +
                "symmetricKey='" + "[FILTERED]" + '\'' +
                ", client='" + client + '\'' +
                ", accountName=" + accountName +
                "} " + super.toString();
    }
}
