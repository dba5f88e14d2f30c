/*
 * Decrypts an AES-encrypted input stream into text using an injected key string, IV string and key
 * algorithm name. decryptInputStream registers the BouncyCastle FIPS provider and gets an AES/CBC
 * cipher without padding from it. It initialises that cipher through defineKey and defineIV, then
 * reads the plaintext line by line through a CipherInputStream. Setup errors throw
 * IllegalArgumentException, while read errors are only logged and give an absent result.
 */
package com.appdynamics.agent.sim.encryption;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;

@Slf4j
public class MessageDigestDecryptionService implements DecryptionService {
    private final String messageDigestAlgo;
    private final String keyString;
    private final String ivString;

    @Inject
    MessageDigestDecryptionService(
            @DecryptMessageDigestAlgo String decryptMessageDigestAlgo,
            @DecryptKeyString String decryptKeyString,
            @DecryptIvString String decryptIvString) {

        this.messageDigestAlgo = decryptMessageDigestAlgo;
        this.keyString = decryptKeyString;
        this.ivString = decryptIvString;
    }

    /**
     * Uses the key string's UTF-8 bytes directly as key material and accepts only 16, 24 or 32
     * bytes, the AES-128/192/256 sizes. For example, a 16-character ASCII key passes, while 15
     * ASCII characters plus one two-byte character make 17 bytes and fail. The injected algorithm
     * name labels the key spec.
     */
    private SecretKey defineKey(String key) {
        byte[] keyBytes=null;
        try {
            keyBytes = key.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e){
            throw new IllegalArgumentException("key cannot be read");
        }
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            throw new IllegalArgumentException("keyBytes wrong length for AES key");
        }
        SecretKey secretKey= new SecretKeySpec(keyBytes, this.messageDigestAlgo);
        return secretKey;
    }

    /**
     * The IV length is not checked here; an IV that is not one cipher block long is rejected later
     * by cipher.init and rethrown as "Cipher cannot be initialized".
     */
    private IvParameterSpec defineIV(String iv) {
        IvParameterSpec ivspec = null;
        try {
            ivspec = new IvParameterSpec(iv.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException("IV cannot be read");
        }

        return ivspec;
    }

    @Override
    public Optional<String> decryptInputStream(InputStream stream) {
        Optional<String> decryptedScriptContent = Optional.absent();
        // Security.addProvider does nothing if a provider of the same name is already installed,
        // so repeated calls do not stack duplicates.
        Security.addProvider(new BouncyCastleFipsProvider());
        Cipher cipher = null;
        try {
            // The lookup by the name "BCFIPS" depends on the registration just above.
            cipher = Cipher.getInstance("AES/CBC/NoPadding","BCFIPS");

        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException e) {
            throw new IllegalArgumentException("Cipher cannot be instantiated", e);
        }
        try {
            cipher.init(Cipher.DECRYPT_MODE, defineKey(this.keyString), defineIV(this.ivString));
        }
        catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
                throw new IllegalArgumentException("Cipher cannot be initialized", e);

        }
        // Closing the reader chain also closes the caller's stream.
        try (CipherInputStream cipherIn =new CipherInputStream(stream, cipher);
             InputStreamReader inputReader = new InputStreamReader(cipherIn);
             BufferedReader reader = new BufferedReader(inputReader))
        {
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops each line terminator and the platform separator is appended after
            // every line, so non-empty output always ends with that separator. An empty stream
            // yields a present empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(System.getProperty("line.separator"));
            }
            decryptedScriptContent = Optional.fromNullable(sb.toString());
        } catch (IOException e) {
            // Any content read before the failure is discarded and the method returns absent.
            log.warn("Failed to decrypt machine agent script:\n{}", ExceptionUtils.getStackTrace(e));

        }

        return decryptedScriptContent;
    }
}
