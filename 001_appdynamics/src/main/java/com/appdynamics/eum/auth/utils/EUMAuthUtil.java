package com.appdynamics.eum.auth.utils;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import java.security.MessageDigest;

public class EUMAuthUtil {

    /**
     * True when the licence key, salted, hashes to the stored access key hash (SHA-512, hex); a
     * missing hash or salt never verifies.
     */
    public static boolean verifyCredentials(String licenseKey, String accessKeyHash, String salt) {
        if (licenseKey == null || accessKeyHash == null || salt == null) {
            return false;
        }
        String hash = Hashing.sha512().hashString(salt + licenseKey, Charsets.UTF_8).toString();
        return MessageDigest.isEqual(hash.getBytes(Charsets.UTF_8), accessKeyHash.getBytes(Charsets.UTF_8));
    }
}
