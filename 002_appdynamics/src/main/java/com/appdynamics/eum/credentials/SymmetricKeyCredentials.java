/*
 * Signs each Jersey request with a shared symmetric key instead of sending the key itself. On
 * every call, addToResource reads the current UTC epoch milliseconds and the request URI path. It
 * asks the injected SymmetricKeyAuthHashing for a digest over the method, path, key and time. It
 * then sends the digest, the time and the client as headers, plus the account when one is present.
 * Instances come from Guice assisted injection, which supplies the hashing helper, and the key is
 * masked in toString.
 */
package com.appdynamics.eum.credentials;

import com.appdynamics.eum.auth.SymmetricKeyAuthHashing;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sun.jersey.api.client.WebResource;

import java.security.MessageDigest;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SymmetricKeyCredentials extends Credentials {

    private final String client;
    private final String symmetricKey;
    private final SymmetricKeyAuthHashing symmetricKeyAuthHashing;
    /**
     * Absent when the caller has no account, in which case the account header is left off.
     */
    private final Optional<String> accountName;

    @Inject
    public SymmetricKeyCredentials(@Assisted("accountName") final Optional<String> accountName,
                                   @Assisted("client") final String client,
                                   @Assisted("symmetricKey") final String symmetricKey,
                                   final SymmetricKeyAuthHashing symmetricKeyAuthHashing) {
        this.accountName = accountName;
        this.symmetricKey = symmetricKey;
        this.client = client;
        this.symmetricKeyAuthHashing = symmetricKeyAuthHashing;
    }

    @Override
    public WebResource.Builder addToResource(final WebResource webResource, final String method) {

        // The method is part of the signed string, and a null would be formatted into the hash
        // input as the text "null".
        if (method == null) throw new AssertionError("'method' is required for symmetric key credentials");

        // Epoch milliseconds. The same value is both hashed and sent in AppD-Auth-Time, so the two
        // must come from this single reading.
        long timestamp = new DateTime(DateTimeZone.UTC).toDate().getTime();
        String path = webResource.getURI().getPath();

        WebResource.Builder builder = webResource.header("AppD-Auth-Token", symmetricKeyAuthHashing.buildHash(method, path, symmetricKey, timestamp))
                .header("AppD-Auth-Time", timestamp)
                .header("AppD-Auth-Client", getClient());

        if (accountName.isPresent()) {
            builder.header("AppD-Auth-Account", accountName.get());
        }

        return builder;
    }

    public boolean hasAccountName() {
        return accountName.isPresent();
    }

    public Optional<String> getAccountName() {
        return accountName;
    }

    public String getClient() {
        return client;
    }

    public String getSymmetricKey() {
        return symmetricKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SymmetricKeyCredentials that = (SymmetricKeyCredentials) obj;

        byte[] thisBytes = getSymmetricKey().getBytes(Charsets.UTF_8);
        byte[] thatBytes = that.getSymmetricKey().getBytes(Charsets.UTF_8);

        // MessageDigest.isEqual compares the key bytes without returning early at the first
        // differing byte.
        return getAccountName().equals(that.getAccountName()) &&
                getClient().equals(that.getClient()) &&
                MessageDigest.isEqual(thisBytes, thatBytes);
    }

    @Override
    public String toString() {
        return "SymmetricKeySynthCredentials{" +
                "accountName='" + getAccountName() + '\'' +
                ", symmetricKey='" + "[FILTERED]" + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Account name is left out, which still keeps hashCode consistent with equals, because
        // equal objects share key and client.
        int result = symmetricKey.hashCode();
        result = 31 * result + client.hashCode();
        return result;
    }
}
