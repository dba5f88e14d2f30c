package com.appdynamics.voltron.testutils.rest;

import com.appdynamics.voltron.test.utils.BetterTemporaryFolder;
import com.google.common.base.Throwables;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import lombok.SneakyThrows;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Loads test keystores from classpath resources next to this class. As a rule, it also writes the
 * client store to a temporary file for each test.
 */
public final class KeyStores extends ExternalResource {

    public static final String CA_CERT_ALIAS = "cacert";
    public static final String CLIENT_PRIVATE_KEY_CERT_ALIAS = "clientkeycert";
    public static final String KEYSTORE_PASSWORD = "password";
    public static final String PRIVATE_KEY_PASSWORD = "private_password";
    private static final String SERVER_TRUSTSTORE_FILENAME = "serverkeystore.jks";
    public  static final String SERVER_CERT_ALIAS = "servercert";

    private static final String CLIENT_COMBINED_KEYSTORE_AND_TRUSTSTORE_FILENAME = "clientkeystore.jks";

    private final KeyStore clientKeyStore;
    private final KeyStore clientTrustStore;
    private final KeyStore serverTrustStore;

    private final BetterTemporaryFolder temp;

    public KeyStores() {
        // One file serves as both the client key store and the client trust store, so both fields
        // refer to the same KeyStore object.
        KeyStore combiniedKeyAndTrustStore = buildKeyStore(CLIENT_COMBINED_KEYSTORE_AND_TRUSTSTORE_FILENAME, KEYSTORE_PASSWORD);
        this.clientKeyStore = combiniedKeyAndTrustStore;
        this.clientTrustStore = combiniedKeyAndTrustStore;
        this.serverTrustStore = buildKeyStore(SERVER_TRUSTSTORE_FILENAME, KEYSTORE_PASSWORD);

        // getRoot() on this folder is usable only while the rule built in apply() is running.
        this.temp = new BetterTemporaryFolder();
    }

    /**
     * The CA certificate is typically used to validate the servers certificate, if both server and client are validating (a good practice in distributed systems) as a trust anchor.
     * The same trust anchor is used by all servers and clients.
     **/
    public X509Certificate getCaCert() throws KeyStoreException {
        return (X509Certificate) clientTrustStore.getCertificate(CA_CERT_ALIAS);
    }

    /**
     * If the server authenticates itself to the client, the server certificate public key is verified using the trust anchor. Servers also have certificates, but on the server side,
     * you should always verify the client certificates using the trust anchor CA based on your internal issuer. But you could also do nothing and have a self signed client certificate,
     * which would be a bit less secure, but would avoid the need to create a client certificate.
     **/
    public X509Certificate getServerCert() throws KeyStoreException {
        return (X509Certificate) serverTrustStore.getCertificate(SERVER_CERT_ALIAS);
    }


    public X509Certificate[] getServerCertChain() throws KeyStoreException {
        // Every entry in the chain must be an X509Certificate, or the cast below throws
        // ClassCastException.
        java.security.cert.Certificate[] certs = serverTrustStore.getCertificateChain(SERVER_CERT_ALIAS);
        X509Certificate[] serverCertChain = new X509Certificate[certs.length];
        for ( int i = 0; i < certs.length; i++) {
            serverCertChain[i] = (X509Certificate) certs[i];
        }
        return serverCertChain ;
    }

    public PrivateKey getClientCertPrivateKey() {
        String privateKeyAlias = CLIENT_PRIVATE_KEY_CERT_ALIAS;
        String privateKeyEntryPassword = PRIVATE_KEY_PASSWORD ;
        try {
            // A null entry password is passed through as null. With the constant used here, a
            // password is always supplied.
            char[] privateKeyPasswordCharArr = null;
            if ( privateKeyEntryPassword != null ) {
                privateKeyPasswordCharArr = privateKeyEntryPassword.toCharArray();
            }
            // The key entry has its own password, separate from the store password used for
            // loading.
            PrivateKey result = (PrivateKey) this.clientKeyStore.getKey(privateKeyAlias, privateKeyPasswordCharArr);
            return result;
        } catch ( KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
            throw new RuntimeException("Could not get private key for alias:" + privateKeyAlias);
        }
    }

    public java.security.cert.Certificate[] getClientCertChain() {
        String privateKeyAlias = CLIENT_PRIVATE_KEY_CERT_ALIAS;
        try {
            java.security.cert.Certificate[] result = this.clientKeyStore.getCertificateChain(privateKeyAlias);
            return result;
        } catch ( KeyStoreException e) {
            throw new RuntimeException("Could not get private key for alias:" + privateKeyAlias);
        }
    }



    /**
     * Collects the X509 certificate of every alias in the client store, such as the CA and client
     * entries. Entries of other types are skipped.
     */
    public X509Certificate[] getCertificates() {
        List<X509Certificate> result = new ArrayList<>();
        try {
            Enumeration<String> aliases = this.clientKeyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                java.security.cert.Certificate certificate = this.clientKeyStore.getCertificate(alias);
                if ( certificate instanceof X509Certificate) {
                    result.add((X509Certificate) certificate) ;
                }
            }
        } catch (KeyStoreException e) {
            throw new RuntimeException("Could not get certificates for key store");
        }

        return result.toArray(new X509Certificate[result.size()]);
    }

    /**
     * Then - a server trust store - is the url of keystore that contains the certificate chain of the server,
     *  needed when validating the server by the client on TLS handshake.
     **/
    public URL getServerTrustStoreUrl() {
        // The name has no leading slash, so it resolves within this class's package. The result is
        // null if the resource is absent.
        return this.getClass().getResource(SERVER_TRUSTSTORE_FILENAME);
    }

    /**
     * Checked exceptions from getInstance and load are rethrown without being declared.
     */
    @SneakyThrows
    private KeyStore buildKeyStore(String keystoreName, String password) {
        KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream keystoreStream = this.getClass().getResourceAsStream(keystoreName)) {
            if ( keystoreStream == null ) {
                throw new RuntimeException("Did not find keystore resource "+keystoreName);
            }
            keystore.load(keystoreStream, password.toCharArray());
        }
        return keystore;
    }

    private static void copyKeyStoreToFile(KeyStore keystore, File file, String password){
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {

                keystore.store(out, password.toCharArray());
            }
        } catch (Exception e) {
            // Rethrows the failure, wrapping checked exceptions in a RuntimeException.
            Throwables.propagate(e);
        }
    }


    public File getClientCombinedKeyStoreAndTrustStoreFile(){
        // The file name differs from the source resource name, clientkeystore.jks.
        return new File(temp.getRoot(), "clientcert.jks");
    }


    @Override
    public void before() throws Throwable {
        // Written with KEYSTORE_PASSWORD, so the copy opens with the same password as the source
        // resource.
        copyKeyStoreToFile(this.clientTrustStore, getClientCombinedKeyStoreAndTrustStoreFile(), KEYSTORE_PASSWORD );
    }

    @Override
    public Statement apply(Statement base, Description description) {
        // The temp folder's statement encloses this rule's own, so its setup runs before before()
        // writes into the folder.
        return temp.apply(super.apply(base, description), description);
    }

    public KeyStore getClientKeyStore() {
        return clientKeyStore;
    }

    public KeyStore getClientTrustStore() {
        return clientTrustStore;
    }

    public KeyStore getServerTrustStore() {
        return serverTrustStore;
    }


}
