/*
 * Checks two things the agent's injector provides: DecryptionService, which turns an
 * AES/CBC-encrypted script back into text, and an Optional KeyStoreBasedEncryptionWrapper that is
 * present when the bootstrap configuration names a credential store. Each test starts its own
 * agent, so the after-method only has to stop it. The two static helpers build a key store file
 * and the Base64 password string that the second test puts into that configuration.
 */
package com.appdynamics.agent.sim.encryption;

import static org.junit.Assert.assertEquals;

import com.appdynamics.voltron.test.utils.HttpUtils;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.singularity.ee.agent.systemagent.SystemAgent;
import com.singularity.ee.agent.systemagent.TestAgents;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapper;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapperFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Script decryption and the credential store, as the machine agent stand-in's injector gives them.
 */
public class EncryptionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SystemAgent agent;

    @After
    public void stopAgent() {
        agent.stop();
    }

    @Test
    public void decryptsAMachineAgentScript() throws Exception {
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail());
        // Six trailing spaces bring the script to 32 bytes (9 + 1 + 16 + 6), two whole AES blocks,
        // because NoPadding accepts only input whose length is a multiple of 16.
        String script = "#!/bin/sh\necho \"disk free\"" + Strings.repeat(" ", 6);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // The service's own key and IV constants are used, so only the decryption path is under
        // test.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(DecryptionService.DECRYPT_KEY_STRING.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(DecryptionService.DECRYPT_IV_STRING.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(script.getBytes(StandardCharsets.UTF_8));

        Optional<String> decrypted = agent.getInjector().getInstance(DecryptionService.class)
                .decryptInputStream(new ByteArrayInputStream(encrypted));

        // The expected text shows that lines come back joined with the platform separator, with
        // one after the last line as well, and that the trailing spaces are kept.
        String newline = System.lineSeparator();
        assertEquals("#!/bin/sh" + newline + "echo \"disk free\"      " + newline, decrypted.get());
    }

    @Test
    public void credentialStoreIsOpenedWhenTheBootstrapConfigurationAsksForIt() throws Exception {
        File store = newCredentialStore(folder, "store-secret");
        // The third argument is the bootstrap configuration as JSON, with the store file's path
        // written straight into the string and the password given in the Base64 form that the
        // helper below produces.
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail(),
                "{\"useEncryptedCredentials\": true, \"credentialStoreFilename\": \"" + store
                        + "\", \"obfuscatedCredentialStorePassword\": \"" + obfuscate("store-secret") + "\"}");

        // Optional.get() throws when no wrapper was built from the configuration, which fails the
        // test.
        KeyStoreBasedEncryptionWrapper wrapper = agent.getInjector().getInstance(
                Key.get(new TypeLiteral<Optional<KeyStoreBasedEncryptionWrapper>>() {
                })).get();

        // A round trip through the store's key must give back the plain text.
        assertEquals("db-password", wrapper.decryptCipherTextString(wrapper.encryptPlainTextString("db-password")));
    }

    /**
     * A credential store file with a new AES key, as the credential store stand-in reads it.
     */
    public static File newCredentialStore(TemporaryFolder folder, String password) throws Exception {
        // Loading with null creates an empty key store of the platform's default type, which then
        // holds one 128-bit AES key under the alias the factory reads.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        keyStore.setEntry(KeyStoreBasedEncryptionWrapperFactory.KEY_ALIAS,
                new KeyStore.SecretKeyEntry(generator.generateKey()),
                new KeyStore.PasswordProtection(password.toCharArray()));
        // newFile makes a uniquely named empty file inside the rule's folder, so it is removed
        // after the test.
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, password.toCharArray());
        }
        return file;
    }

    public static String obfuscate(String password) {
        // Base64 of the password's UTF-8 bytes, matching the password value the second test writes
        // into the configuration.
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }
}
