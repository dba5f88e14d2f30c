/*
 * Holds an account name and license key and attaches them to each Jersey request as an HTTP Basic
 * Authorization header. The constructor rejects null or empty values, so both fields are always
 * set afterwards. equals and hashCode compare both fields, and toString masks the key. The method
 * argument passed to addToResource is ignored, since Basic auth does not depend on it.
 */
package com.appdynamics.eum.credentials;

import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.Base64;

import java.nio.charset.StandardCharsets;

public class BasicAuthCredentials extends Credentials {

    private final String accountName;
    private final String licenseKey;

    public BasicAuthCredentials(String accountName, final String licenseKey) {
        if (accountName == null || accountName.isEmpty() || licenseKey == null || licenseKey.isEmpty())
            throw new IllegalArgumentException("Account name and/or license key cannot be null or empty");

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
    public WebResource.Builder addToResource(final WebResource webResource, final String method) {
        // The header value is rebuilt on every call, and the returned builder carries it for that
        // one request.
        return webResource.header("Authorization", buildBasicAuthenticationHeader(getAccountName(), licenseKey));
    }

    @Override
    public String toString() {
        // The key is replaced by a placeholder so that logging this object does not print it.
        return "BasicAuthSynthCredentials{" +
                "accountName='" + getAccountName() + '\'' +
                ", licenseKey='" + "[FILTERED]" + '\'' +
                '}';
    }

    private String buildBasicAuthenticationHeader(String accountName, String licenseKey) {
        // Encodes "account:key" in ISO-8859-1, so characters outside Latin-1 become '?' rather
        // than multi-byte UTF-8. For example, account "acme" and key "k1" give "acme:k1" before
        // Base64.
        byte[] accountNameLicenseKey = (accountName + ":" + licenseKey).getBytes(StandardCharsets.ISO_8859_1);
        // Base64 output is pure ASCII, so decoding it as US-ASCII loses nothing.
        return "Basic " + new String(Base64.encode(accountNameLicenseKey), StandardCharsets.US_ASCII);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BasicAuthCredentials that = (BasicAuthCredentials) o;

        if (accountName != null ? !accountName.equals(that.accountName) : that.accountName != null)
            return false;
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
