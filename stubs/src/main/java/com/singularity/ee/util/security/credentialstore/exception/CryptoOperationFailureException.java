// Stand-in for the machine agent's secure credential store, which can't be had (see README, Stand-ins).
package com.singularity.ee.util.security.credentialstore.exception;

/**
 * Stand-in for the machine agent's secure credential store (which can't be had): an encryption
 * or decryption failed.
 */
public class CryptoOperationFailureException extends Exception {
    public CryptoOperationFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
