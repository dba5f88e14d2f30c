/*
 * Holds one account's credential material as a mutable JSON bean filled through chained
 * with-setters: the access key hash with its salt, the event service key, the current and previous
 * HMAC keys and a binary key. Unknown properties are ignored on read, and null fields are left out
 * on write. equals and hashCode compare the byte array by content. toString prints the name, hash
 * and salt but masks the remaining keys.
 */
package com.appdynamics.eum.platform.account.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * JSON representation of an EUM account credential resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EUMAccountCredential {

    public static final String MEDIA_TYPE = "application/vnd.appd.eum.account.credential";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    /**
     * The latest version is v=1.1. The v=1.0 constant below keeps the earlier media type available
     * as a separate value.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.1";

    /** Media type of the older 1.0 version of this representation. */
    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";

    /** Name of the account. */
    public String accountName;

    /** Hash of the account access key. */
    public String accessKeyHash;

    /** Salt used to compute {@link #accessKeyHash}. */
    public String salt;

    /** Key for the EUM Event Service; never printed by {@link #toString()}. */
    public String eventServiceKey;

    /** Current HMAC key of the account. */
    public String hmacKey;

    /** Previously used HMAC keys. */
    public List<String> prevHmacKeys;

    /** Key for synthetic data. */
    public byte[] synthDataKey;

    public EUMAccountCredential withAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public EUMAccountCredential withAccessKeyHash(String accessKeyHash) {
        this.accessKeyHash = accessKeyHash;
        return this;
    }

    public EUMAccountCredential withSalt(String salt) {
        this.salt = salt;
        return this;
    }

    public EUMAccountCredential withEventServiceKey(String eventServiceKey) {
        this.eventServiceKey = eventServiceKey;
        return this;
    }

    public EUMAccountCredential withHmacKey(String hmacKey) {
        this.hmacKey = hmacKey;
        return this;
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to that list
     * show through in this object.
     */
    public EUMAccountCredential withPrevHmacKeys(List<String> prevHmacKeys) {
        this.prevHmacKeys = prevHmacKeys;
        return this;
    }

    /**
     * Stores the array reference without copying, so the caller and this object share the same
     * bytes.
     */
    public EUMAccountCredential withSynthDataKey(byte[] synthDataKey) {
        this.synthDataKey = synthDataKey;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EUMAccountCredential that = (EUMAccountCredential) o;

        // Arrays.equals compares synthDataKey byte by byte; Objects.equals would match only the
        // same array instance.
        return Objects.equals(accountName, that.accountName) &&
                Objects.equals(accessKeyHash, that.accessKeyHash) &&
                Objects.equals(salt, that.salt) &&
                Objects.equals(eventServiceKey, that.eventServiceKey) &&
                Objects.equals(hmacKey, that.hmacKey) &&
                Objects.equals(prevHmacKeys, that.prevHmacKeys) &&
                Arrays.equals(synthDataKey, that.synthDataKey);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the array by content, which keeps hashCode consistent with
        // equals: two credentials with equal bytes in separate arrays get the same hash.
        return Objects.hash(accountName, accessKeyHash, salt, eventServiceKey, hmacKey, prevHmacKeys,
                Arrays.hashCode(synthDataKey));
    }

    @Override
    public String toString() {
        // The masked fields print fixed text whatever their value, including null, so the output
        // never shows whether those keys are set.
        return "EUMAccountCredential {" +
                "accountName='" + accountName + '\'' +
                ", accessKeyHash='" + accessKeyHash + '\'' +
                ", salt='" + salt + '\'' +
                ", eventServiceKey='[FILTERED]'" +
                ", hmacKey='[FILTERED]'" +
                ", prevHmacKeys='[FILTERED]'" +
                ", synthDataKey='[BINARY]'" +
                '}';
    }
}
