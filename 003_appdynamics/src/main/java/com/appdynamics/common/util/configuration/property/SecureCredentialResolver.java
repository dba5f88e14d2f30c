package com.appdynamics.common.util.configuration.property;

import com.appdynamics.common.util.configuration.ConfigurationException;
import com.google.common.base.Preconditions;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapper;
import com.singularity.ee.util.security.credentialstore.KeyStoreBasedEncryptionWrapperFactory;
import com.singularity.ee.util.security.credentialstore.exception.CryptoOperationFailureException;

import java.io.IOException;
import java.security.GeneralSecurityException;

import lombok.extern.slf4j.Slf4j;

/**
 * Class which holds the secure credential resolving strategy.
 * It uses the key store file path and its obfuscated password to decode the encrypted configuration values.
 *
 *
 */
@Slf4j
final class SecureCredentialResolver
{
    final static String SECURE_CREDENTIAL_KEYSTORE_FILE_NAME_CONFIG = "ad.secure.credential.store.filename";
    final static String SECURE_CREDENTIAL_KEYSTORE_PASSWORD_CONFIG = "ad.secure.credential.store.password";
    final static String SECURE_CREDENTIAL_CONFIG_VALUE_PREFIX = "secure://";

    private final KeyStoreBasedEncryptionWrapper scsEncryptionWrapper;

    /**
     * Both arguments are required, and a null fails fast with NullPointerException. A store that
     * cannot be loaded fails construction with ConfigurationException, so a built resolver always
     * has a wrapper.
     */
    SecureCredentialResolver( String keyStoreFile, final String obfuscatedKeyStorePassword )
    {
        Preconditions.checkNotNull( keyStoreFile, "scs keystore file can't be null" );
        Preconditions.checkNotNull( obfuscatedKeyStorePassword, "scs keystore obfuscated password cant't be null" );

        //initialize the scs key store/encryption wrapper
        try {
            scsEncryptionWrapper = new KeyStoreBasedEncryptionWrapperFactory()
                    .createWithObfuscatedPassword( keyStoreFile, obfuscatedKeyStorePassword );
        } catch ( GeneralSecurityException | IOException e ) {
            throw new ConfigurationException( "Error occurred while trying to configure secure credential store", e );
        }
    }

    /**
     * Decrypt the cipher text values in the configuration
     *
     * @param propertyValue property value corresponding to the property name
     *
     * @return decrypted plain text value corresponding to the property name
     */
    String decryptConfig( String propertyValue )
    {
        // if secure credential store initialized, decrypt the property value, if required
        if ( scsEncryptionWrapper != null && checkIfConfigEncrypted( propertyValue ) ) {
            String cipherText = propertyValue.substring( SECURE_CREDENTIAL_CONFIG_VALUE_PREFIX.length() );
            try {
                return scsEncryptionWrapper.decryptCipherTextString( cipherText );
            } catch ( CryptoOperationFailureException e ) {
                // A decryption failure is raised rather than handing the raw cipher text back as a
                // configuration value.
                throw new ConfigurationException( "Error occurred while decrypting property/cipher text", e );
            }
        }

        // Values without the prefix, including null, are returned unchanged.
        return propertyValue;
    }

    /**
     * Checks if the passed in property value is a cipher text or not
     */
    static boolean checkIfConfigEncrypted( Object propertyValue )
    {
        // Null and non-String values are never treated as encrypted. The prefix match is case
        // sensitive.
        if ( ! ( propertyValue instanceof String ) ) {
            return false;
        }
        return String.valueOf( propertyValue ).startsWith( SECURE_CREDENTIAL_CONFIG_VALUE_PREFIX );
    }
}
