/*
 * Supplies, through Guice, an optional key-store-based encryption wrapper built from the bootstrap
 * configuration. When encrypted credentials are enabled, get() has the factory open the configured
 * credential store file with the stored password from the same configuration. Otherwise it returns
 * an absent Optional, so every consumer must check presence before use.
 */
package com.appdynamics.agent.sim.encryption;

import com.appdynamics.agent.sim.configuration.bootstrap.BootstrapConfiguration;
import com.appdynamics.voltron.utils.annotations.Raw;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.ProvisionException;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapper;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapperFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;

import lombok.extern.slf4j.Slf4j;

@Slf4j
class EncryptionWrapperProvider implements Provider<Optional<KeyStoreBasedEncryptionWrapper>> {
    private final BootstrapConfiguration bootstrapConfiguration;
    private final KeyStoreBasedEncryptionWrapperFactory encryptionWrapperFactory;

    @Inject
    @VisibleForTesting
    EncryptionWrapperProvider(@Raw BootstrapConfiguration bootstrapConfiguration,
                              KeyStoreBasedEncryptionWrapperFactory encryptionWrapperFactory) {

        this.bootstrapConfiguration = bootstrapConfiguration;
        this.encryptionWrapperFactory = encryptionWrapperFactory;
    }

    @Override
    public Optional<KeyStoreBasedEncryptionWrapper> get() {
        // This provider caches no wrapper: the flag is read and the factory called again on each
        // get().
        if (bootstrapConfiguration.getUseEncryptedCredentials()) {
            final KeyStoreBasedEncryptionWrapper encryptionWrapper;
            try {
                encryptionWrapper = encryptionWrapperFactory.createWithObfuscatedPassword(
                        bootstrapConfiguration.getCredentialStoreFilename(),
                        bootstrapConfiguration.getObfuscatedCredentialStorePassword());

            } catch (GeneralSecurityException | IOException e) {
                log.error("Failed to read secure credential store", e);
                // Read and security failures are logged, then wrapped so Guice reports them as a
                // failed provision of the wrapper instead of returning an absent value.
                throw new ProvisionException("BootstrapConfiguration failed to load secure properties", e);
            }
            return Optional.of(encryptionWrapper);
        } else {
            return Optional.absent();
        }
    }
}
