package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds source map storage keys as "JSERRORSOURCEMAP_v1_" followed by the hex SHA-512 of the
 * inputs joined with ";".
 */
public class SourceMapKeyGenerator {

    static final String SOURCEMAP_HASH_VERSION = "v1";

    public static final String JS_ERROR_SOURCEMAP_BUCKET_PREFIX = "JSERRORSOURCEMAP";

    public static final String SEPARATOR = "_";

    static Map<Integer, String> hashPrefix = new HashMap<>();

    static {
        // Maps a count n in 0..31 to a string of n zeros. It is looked up by how far the hex text
        // falls short of 32 digits.
        for (int i = 0; i < 32; i++) {
            String prefix = "";
            for (int j = 0; j < i; j++) {
                prefix = "0" + prefix;
            }
            hashPrefix.put(i, prefix);
        }
    }

    /**
     * Puts ";" between inputs but not after the last. {"a","b"} gives "a;b", one input is returned
     * unchanged, and an empty array gives "". Because of this, ("a;b") and ("a","b") yield the
     * same key.
     */
    private static String combine(String[] inputArray) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = Arrays.stream(inputArray).iterator();
        while (iterator.hasNext()) {
            String inp = iterator.next();
            stringBuilder.append(inp);
            if (iterator.hasNext()) {
                stringBuilder.append(";");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * The same ordered inputs always give the same key. Changing the separator, algorithm or
     * version string changes every key. getBytes() uses the platform default charset, and
     * BigInteger.toString(16) drops leading zero digits.
     */
    public static String generateHash(String... inputArray) {
        try {
            String input = combine(inputArray);
            // Static getInstance method is called with hashing SHA
            MessageDigest md = MessageDigest.getInstance("SHA-512");

            // digest() method called
            // to calculate message digest of an input
            // and return array of byte
            byte[] messageDigest = md.digest(input.getBytes());

            // Convert byte array into signum representation
            BigInteger inputInInteger = new BigInteger(1, messageDigest);

            // Convert message digest into hex value
            String hashText = inputInInteger.toString(16);

            // Add preceding 0s for hex strings shorter than 32 characters
            return JS_ERROR_SOURCEMAP_BUCKET_PREFIX + SEPARATOR +
                    SOURCEMAP_HASH_VERSION + SEPARATOR + hashPrefix.getOrDefault(32 - hashText.length(), "") + hashText;
        }

        // For specifying wrong message digest algorithms
        catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need not declare the checked exception.
            throw new RuntimeException(e);
        }
    }

}
