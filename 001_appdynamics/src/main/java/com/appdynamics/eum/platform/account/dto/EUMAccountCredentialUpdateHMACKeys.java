/*
 * Request body that pairs an account credential with a new HMAC key and a list of previous HMAC
 * keys, built through chained with-setters. It has no Jackson annotations and no equals of its
 * own, so instances compare by identity.
 */
package com.appdynamics.eum.platform.account.dto;

import java.util.List;

public class EUMAccountCredentialUpdateHMACKeys {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.credential.new.hmac.key";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    public EUMAccountCredential credential;
    public String newHMACKey;
    public List<String> prevHmacKeys;

    public EUMAccountCredentialUpdateHMACKeys withCredential(EUMAccountCredential credential) {
        this.credential = credential;
        return this;
    }

    public EUMAccountCredentialUpdateHMACKeys withNewHMACKey(String newHMACKey) {
        this.newHMACKey = newHMACKey;
        return this;
    }

    public EUMAccountCredentialUpdateHMACKeys withPrevHmacKeys(List<String> prevHmacKeys) {
        this.prevHmacKeys = prevHmacKeys;
        return this;
    }

    /**
     * Nests the credential's own toString, which masks its keys, and masks the new and previous
     * HMAC keys here, so no key text appears in the output.
     */
    @Override
    public String toString() {
        return "EUMAccountCredentialUpdateHMACKeys{" +
            "accountCredential=" + credential +
            ",newHMACKey=[FILTERED]" +
            ",prevHmacKeys=[FILTERED]" +
            '}';
    }
}
