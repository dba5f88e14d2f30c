/*
 * Declares the operations for reading and changing account-service data: accounts, applications,
 * application-level settings, account credentials with their HMAC keys, and licenses. Each bulk
 * read comes as a pair, a no-argument form and a form taking an If-Modified-Since time that
 * returns an Optional; in the shown implementation an empty Optional means the service reported no
 * change. Credential writes report their outcome as a boolean, and every method can throw
 * ClientException.
 */
package com.appdynamics.eum.platform.account.client;

import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentialUpdateHMACKeys;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.eum.platform.account.dto.EUMAccounts;
import com.appdynamics.eum.platform.account.dto.EUMApplications;
import com.appdynamics.eum.platform.account.dto.EUMApplicationsLevelSettings;
import com.appdynamics.eum.platform.account.dto.license.EUMLicenses;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.Optional;

import org.joda.time.DateTime;

public interface EUMAccountServiceClient {

    EUMAccounts fetchAllEUMAccounts() throws ClientException;

    /**
     * The implementation wraps this time with Optional.of, so it must not be null.
     */
    Optional<EUMAccounts> fetchAllEUMAccounts(final DateTime ifModifiedSince) throws ClientException;

    EUMApplications fetchAllEUMApps() throws ClientException;

    Optional<EUMApplications> fetchAllEUMApps(final DateTime ifModifiedSince) throws ClientException;

    /**
     * Reads the applications of one account, named in the request path; there is no conditional
     * form.
     */
    EUMApplications fetchAccountApplications(String accName) throws ClientException;

    EUMAccountCredentials fetchAllEUMAccountCredentials() throws ClientException;

    Optional<EUMAccountCredentials> fetchAllEUMAccountCredentials(final DateTime ifModifiedSince) throws ClientException;

    /**
     * Reads the credential of an account.
     */
    Optional<EUMAccountCredential> getAccountCredential(String accountName) throws ClientException;

    /**
     * Add an EUM Account Credential.
     */
    boolean addAccountCredential(EUMAccountCredential eumAccountCredential) throws ClientException;

    /**
     * Update an EUM Account Credential.
     */
    boolean updateAccountCredential(EUMAccountCredential eumAccountCredential) throws ClientException;

    /**
     * Update the hmac keys.
     */
    boolean updateHmacKey( EUMAccountCredentialUpdateHMACKeys eumAccountCredentialUpdateHMACKeys) throws ClientException;

    /**
     * Update the old hmac keys.
     */
    boolean updateOldHmacKeys( EUMAccountCredentialUpdateHMACKeys eumAccountCredentialUpdateHMACKeys) throws ClientException;
 /**
     * Delete an EUM account credential
     */
    boolean deleteAccountCredential(String accountName) throws ClientException;

    EUMLicenses fetchAllEUMLicenses() throws ClientException;

    Optional<EUMLicenses> fetchAllEUMLicenses(DateTime ifModifiedSince) throws ClientException;

    /**
     * Unlike the other no-argument reads, this one also returns an Optional, though it sends no
     * date.
     */
    Optional<EUMApplicationsLevelSettings> fetchAllEUMApplicationLevelSettings() throws ClientException;

    Optional<EUMApplicationsLevelSettings> fetchAllEUMApplicationLevelSettings(final DateTime ifModifiedSince) throws ClientException;
}
