package com.appdynamics.common.util.configuration.property;

import static org.junit.Assert.assertEquals;

import com.appdynamics.agent.sim.encryption.EncryptionTest;
import com.appdynamics.common.util.configuration.ConfigurationException;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapperFactory;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecureCredentialResolverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void secureValuesAreDecryptedAndOthersKept() throws Exception {
        File store = EncryptionTest.newCredentialStore(folder, "store-secret");
        String cipherText = new KeyStoreBasedEncryptionWrapperFactory()
                .createWithObfuscatedPassword(store.toString(), EncryptionTest.obfuscate("store-secret"))
                .encryptPlainTextString("db-password");
        SecureCredentialResolver resolver =
                new SecureCredentialResolver(store.toString(), EncryptionTest.obfuscate("store-secret"));

        assertEquals("db-password", resolver.decryptConfig("secure://" + cipherText));
        assertEquals("plain", resolver.decryptConfig("plain"));
    }

    @Test(expected = ConfigurationException.class)
    public void aSecureValueSealedWithAnotherKeyFails() throws Exception {
        File otherStore = EncryptionTest.newCredentialStore(folder, "other-secret");
        String cipherText = new KeyStoreBasedEncryptionWrapperFactory()
                .createWithObfuscatedPassword(otherStore.toString(), EncryptionTest.obfuscate("other-secret"))
                .encryptPlainTextString("db-password");
        File store = EncryptionTest.newCredentialStore(folder, "store-secret");

        // The two stores were made with different passwords, so the cipher text from otherStore
        // can't be read here, and the expected exception ends the test.
        new SecureCredentialResolver(store.toString(), EncryptionTest.obfuscate("store-secret"))
                .decryptConfig("secure://" + cipherText);
    }
}
