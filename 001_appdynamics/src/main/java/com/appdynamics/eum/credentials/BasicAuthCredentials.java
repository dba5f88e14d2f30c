/*
 * Holds an account name and license key and turns them into an HTTP Basic Authorization header on
 * a request builder. The constructor rejects null or empty values, so every instance carries both
 * parts. addToResource ignores the path and method and attaches the same header to every request.
 * toString masks the key, while equals and hashCode compare both fields.
 */
package com.appdynamics.eum.credentials;

import javax.ws.rs.client.Invocation;
import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;

/**
 * Credentials for basic authentication
 */
public class BasicAuthCredentials implements Credentials
{
    private final String accountName;
    private final String licenseKey;

    public BasicAuthCredentials(String accountName, String licenseKey) {
        // Checking here means the header builder never concatenates a null or empty part into the
        // credentials string.
        if (accountName == null || accountName.isEmpty() || licenseKey == null || licenseKey.isEmpty()) {
            throw new IllegalArgumentException("Account name and/or license key cannot be null or empty");
        }
        this.accountName = accountName;
        this.licenseKey = licenseKey;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    @Override
    public Invocation.Builder addToResource(Invocation.Builder builder, String path, String method) {
        return builder.header("Authorization", buildBasicAuthenticationHeader(getAccountName(), licenseKey));
    }

    @Override
    public String toString() {
        return "BasicAuthSynthCredentials{" +
                "accountName='" + this.getAccountName() + '\'' +
                ", licenseKey='[FILTERED]" + '\'' +
                '}';
    }

    private String buildBasicAuthenticationHeader(String accountName, String licenseKey) {
        // Example: account "acme" and key "k1" join to "acme:k1", whose ISO-8859-1 bytes
        // Base64-encode to "YWNtZTprMQ==", giving "Basic YWNtZTprMQ=="; characters outside
        // ISO-8859-1 become '?' before encoding.
        byte[] accountNameLicenseKey = (accountName + ":" + licenseKey).getBytes(StandardCharsets.ISO_8859_1);
        return "Basic "+ new String(BaseEncoding.base64().encode(accountNameLicenseKey));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasicAuthCredentials that = (BasicAuthCredentials) o;

        if (accountName != null ? !accountName.equals(that.accountName) : that.accountName != null) return false;
        if (licenseKey != null ? !licenseKey.equals(that.licenseKey) : that.licenseKey != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = accountName != null ? accountName.hashCode() : 0;
        result = 31 * result + (licenseKey != null ? licenseKey.hashCode() : 0);
        return result;
    }
}
