/*
 * Binds the three decryption constants under their binding annotations, so
 * MessageDigestDecryptionService can inject them. It also binds the optional credential-store
 * wrapper to EncryptionWrapperProvider.
 */
package com.appdynamics.agent.sim.encryption;

import com.google.common.base.Optional;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapper;

/**
 * Binds the script decryption, and the secure credential store, present when the host's
 * {@code @Raw BootstrapConfiguration} enables it.
 */
public class EncryptionModule extends AbstractModule {
    @Override
    protected void configure() {
        // The DecryptionService interface remains the single place where these values are defined;
        // the modules only re-expose them.
        bindConstant().annotatedWith(DecryptMessageDigestAlgo.class).to(DecryptionService.DECRYPT_MESSAGE_DIGEST_ALGO);
        bindConstant().annotatedWith(DecryptKeyString.class).to(DecryptionService.DECRYPT_KEY_STRING);
        bindConstant().annotatedWith(DecryptIvString.class).to(DecryptionService.DECRYPT_IV_STRING);
        bind(DecryptionService.class).to(MessageDigestDecryptionService.class);
        // This binding has no scope, so Guice asks the provider again at each injection point.
        bind(new TypeLiteral<Optional<KeyStoreBasedEncryptionWrapper>>() {
        }).toProvider(EncryptionWrapperProvider.class);
    }
}
