// Stand-in for the machine agent's secure credential store, which can't be had (see README, Stand-ins).
package com.singularity.ee.util.security.credentialstore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.Base64;

import javax.crypto.SecretKey;

/**
 * Stand-in for the machine agent's secure credential store (which can't be had): opens a keystore
 * file holding an AES key under {@link #KEY_ALIAS}. The store password is given obfuscated, which
 * in this stand-in is its Base64 form; the key's password is the store's.
 */
public class KeyStoreBasedEncryptionWrapperFactory {
    public static final String KEY_ALIAS = "scs-key";

    public KeyStoreBasedEncryptionWrapper createWithObfuscatedPassword(String keyStoreFile,
            String obfuscatedPassword) throws GeneralSecurityException, IOException {
        char[] password = new String(Base64.getDecoder().decode(obfuscatedPassword), StandardCharsets.UTF_8)
                .toCharArray();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        Key key = keyStore.getKey(KEY_ALIAS, password);
        if (!(key instanceof SecretKey)) {
            throw new UnrecoverableKeyException("No secret key " + KEY_ALIAS + " in " + keyStoreFile);
        }
        return new KeyStoreBasedEncryptionWrapper((SecretKey) key);
    }
}
