/*
 * Holds an account name and license key and sends them as HTTP Basic authentication: addToResource
 * sets the Authorization header to "Basic " followed by the Base64 of "account:key". Path and
 * method are ignored, so every request gets the same header.
 */
package com.appdynamics.eum.credentials;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;

import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.HttpHeaders;

public class BasicAuthCredentials extends Credentials {
    private final String accountName;
    private final String licenseKey;

    public BasicAuthCredentials(String accountName, String licenseKey) {
        // Both values are required; a null or empty account name or license key fails
        // construction.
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
        return builder.header(HttpHeaders.AUTHORIZATION, buildBasicAuthenticationHeader(getAccountName(), licenseKey));
    }

    @Override
    public String toString() {
        // The license key is shown as [FILTERED] so logging these credentials does not print it.
        return "BasicAuthSynthCredentials{" +
                "accountName='" + getAccountName() + '\'' +
                ", licenseKey='" + "[FILTERED]" + '\'' +
                "}";
    }

    private String buildBasicAuthenticationHeader(String accountName, String licenseKey) {
        // Bytes are taken as ISO-8859-1 before encoding; a character outside that set is replaced
        // during getBytes and is not sent as typed.
        final byte[] accountNameLicenseKey = (accountName + ":" + licenseKey).getBytes(StandardCharsets.ISO_8859_1);
        return "Basic " + new String(BaseEncoding.base64().encode(accountNameLicenseKey));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a BasicAuthCredentials,
        // even with the same values.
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
