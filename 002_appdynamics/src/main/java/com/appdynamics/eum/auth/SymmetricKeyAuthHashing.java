/*
 * Computes the signature used by symmetric-key credentials: method, URI, key and timestamp are
 * joined with no separators and hashed with SHA-512 into a 128-character lowercase hex string.
 */
package com.appdynamics.eum.auth;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.google.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SymmetricKeyAuthHashing {

    private static final Logger logger = LoggerFactory.getLogger(SymmetricKeyAuthHashing.class);

    public String buildHash(String method, String uri, String privateKey, long timestamp) {
        // The key is left out of this log line.
        logger.debug("Hashing method: {}, uri: {}, timestamp: {}", method, uri, timestamp);
        String toHash = String.format("%s%s%s%d", method, uri, privateKey, timestamp);
        return Hashing.sha512().hashString(toHash, Charsets.UTF_8).toString();
    }
}
