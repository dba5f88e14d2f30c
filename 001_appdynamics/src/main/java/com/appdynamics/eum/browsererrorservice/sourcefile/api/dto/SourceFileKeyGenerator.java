/*
 * Builds storage keys for source files by joining the given strings with ';', hashing the result
 * with SHA-512, and prefixing the hex digest with a bucket tag and a hash version.
 */
package com.appdynamics.eum.browsererrorservice.sourcefile.api.dto;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;

public class SourceFileKeyGenerator {
    static final String SOURCEFILE_HASH_VERSION = "v1";
    public static final String JS_ERROR_SOURCEFILE_BUCKET_PREFIX = "JSERRORSOURCEFILE";
    public static final String SEPARATOR = "_";

    /**
     * Joins with ';' and adds no trailing separator: {"a","b"} gives "a;b", an empty array gives
     * "", and a null element is appended as the text "null".
     */
    private static String combine(final String[] inputArray) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = Arrays.stream(inputArray).iterator();
        while(iterator.hasNext()) {
            String inp = iterator.next();
            stringBuilder.append(inp);
            if (iterator.hasNext()) {
                stringBuilder.append(";");
            }
        }
        return stringBuilder.toString();
    }

    public static String generateHash(final String... inputArray) {
        try {
            String input = combine(inputArray);

            MessageDigest md = MessageDigest.getInstance("SHA-512");

            // digest() method is called to calculate message digest
            //  of an input digest() return array of byte
            byte[] messageDigest = md.digest(input.getBytes());

            // Convert byte array into signum representation
            BigInteger inputInInteger = new BigInteger(1, messageDigest);

            // Convert message digest into hex value
            String hashText = inputInInteger.toString(16);
            // The result reads JSERRORSOURCEFILE_v1_<hex>; BigInteger drops leading zeros, so the
            // hex can be shorter than the 128 characters of a full SHA-512 digest.
            return JS_ERROR_SOURCEFILE_BUCKET_PREFIX + SEPARATOR + SOURCEFILE_HASH_VERSION + SEPARATOR + hashText;

        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-512, so wrapping the exception spares callers a
            // checked exception.
            throw new RuntimeException(e);
        }
    }
}
