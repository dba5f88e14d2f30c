/*
 * Carries an account's HMAC key as a JSON payload under the media types defined here, and masks
 * the key when printed.
 */
package com.appdynamics.eum.dto.registration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountHMACKey {
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.hmacKey";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE + "+json" + ";v=1.0";

    public String hmacKey;

    public AccountHMACKey withHmacKey(String hmacKey) {
        this.hmacKey = hmacKey;
        return this;
    }

    /**
     * Replaces the key with a fixed marker, so its value never appears in any string built from
     * this object.
     */
    @Override
    public String toString() {
        return "AccountHMACKey{" +
                "hmacKey='[FILTERED]'" +
                '}';
    }
}
