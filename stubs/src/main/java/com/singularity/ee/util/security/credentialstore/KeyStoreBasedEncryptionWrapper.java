// Stand-in for the machine agent's secure credential store, which can't be had (see README, Stand-ins).
package com.singularity.ee.util.security.credentialstore;

import com.singularity.ee.util.security.credentialstore.exception.CryptoOperationFailureException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stand-in for the machine agent's secure credential store (which can't be had): encrypts and
 * decrypts with the store's AES key (AES/GCM; the cipher text is Base64 of the 12-byte IV and the
 * sealed bytes).
 */
public class KeyStoreBasedEncryptionWrapper {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKey key;

    KeyStoreBasedEncryptionWrapper(SecretKey key) {
        this.key = key;
    }

    public String encryptPlainTextString(String plainText) throws CryptoOperationFailureException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv)
                    .put(sealed).array());
        } catch (GeneralSecurityException e) {
            throw new CryptoOperationFailureException("Encryption failed", e);
        }
    }

    public String decryptCipherTextString(String cipherText) throws CryptoOperationFailureException {
        try {
            byte[] bytes = Base64.getDecoder().decode(cipherText);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CryptoOperationFailureException("Decryption failed", e);
        }
    }
}
