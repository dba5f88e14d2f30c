package com.appdynamics.agent.sim.encryption;

import com.google.common.base.Optional;

import java.io.InputStream;

/**
 * Decrypts machine-agent scripts.
 */
public interface DecryptionService {
    /**
     * The cipher's key algorithm.
     */
    String DECRYPT_MESSAGE_DIGEST_ALGO = "AES";
    /**
     * The key, 16 UTF-8 bytes (AES-128).
     */
    String DECRYPT_KEY_STRING = "sim-script-key-1";
    /**
     * The CBC initialisation vector, one 16-byte block.
     */
    String DECRYPT_IV_STRING = "sim-script-iv-01";

    /**
     * The plain text of the stream, or absent when it cannot be read.
     */
    Optional<String> decryptInputStream(InputStream stream);
}
