/*
 * Returns the first six hexadecimal characters of the SHA-256 digest of a string's UTF-8 bytes.
 */
package com.appdynamics.eumcloud.util;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

@SuppressWarnings("UnstableApiUsage")
public class S3FriendlyHash {

    public static String getHashKey(String key) {
        return Hashing.sha256().hashString(key, Charsets.UTF_8).toString().substring(0, 6);
    }

}
