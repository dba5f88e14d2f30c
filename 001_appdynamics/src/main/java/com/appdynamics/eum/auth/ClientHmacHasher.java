package com.appdynamics.eum.auth;

/**
 * The client side of the HMAC signature: the same hash as SymmetricKeyAuthHashing, which the
 * server side recomputes.
 */
public final class ClientHmacHasher {

    private static final SymmetricKeyAuthHashing HASHING = new SymmetricKeyAuthHashing();

    private ClientHmacHasher() {
    }

    public static String buildHash(String method, String path, String key, long timestamp) {
        return HASHING.buildHash(method, path, key, timestamp);
    }
}
