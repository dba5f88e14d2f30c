/*
 * Response returned after an account registration, carrying the license key and HMAC key; setters
 * chain by returning this, and unknown JSON properties are ignored.
 */
package com.appdynamics.eum.dto.registration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccountRegistrationResult {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.registration";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=2.0";

    public String licenseKey;

    public String hmacKey;

    public EUMAccountRegistrationResult withLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
        return this;
    }

    public EUMAccountRegistrationResult withHmacKey(String hmacKey) {
        this.hmacKey = hmacKey;
        return this;
    }

    /**
     * Prints the license key but replaces the HMAC key with a fixed marker, so the key itself
     * never reaches any output built from toString.
     */
    @Override
    public String toString() {
        return "EUMAccountRegistrationResult{" +
                "licenseKey=" + licenseKey +
                ", hmacKey=[FILTERED]" +
                '}';
    }
}
