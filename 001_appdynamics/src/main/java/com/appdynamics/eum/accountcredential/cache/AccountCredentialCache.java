/*
 * Caches account credentials by account name in front of the account service client. refresh()
 * asks the service for credentials changed since the last stored timestamp and, when it gets an
 * answer, replaces the whole map and the timestamp. Lookups fall back to the service on a miss and
 * cache what it returns. Writes go to the service first and touch the map only when the service
 * returns true: add and update store the given credential, while HMAC key changes and deletions
 * drop the cached entry. Client errors are logged and reported as false or empty rather than
 * thrown.
 */
package com.appdynamics.eum.accountcredential.cache;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentialUpdateHMACKeys;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

@Singleton
public class AccountCredentialCache {
	
	private static final Logger logger = LoggerFactory.getLogger(AccountCredentialCache.class);

	private final EUMAccountServiceClient accountServiceClient;
	
	/**
	 * Timestamp sent with each refresh; it starts at epoch 0 in UTC and advances only from a
	 * successful response.
	 */
	private volatile DateTime lastModified;	
	
	/**
	 * Package-private and volatile: refresh swaps in a new map by reference, while lookups and
	 * writes change the current one in place.
	 */
	volatile ConcurrentMap<String, EUMAccountCredential> accountNameToCredentialMap;	

	@Inject
	public AccountCredentialCache(EUMAccountServiceClient accountServiceClient) {
		this.accountServiceClient = accountServiceClient;
		lastModified = new DateTime(0L).toDateTime(DateTimeZone.UTC);
		accountNameToCredentialMap = new ConcurrentHashMap<>();
	}

	/**
	 * Synchronized so two refreshes cannot interleave their reads of lastModified with their
	 * updates to it and to the map.
	 */
	synchronized void refresh() {
		logger.info("Refreshing account credential cache");
		try {
			// An empty Optional leaves both the map and lastModified unchanged.
			Optional<EUMAccountCredentials> credentialsOptional = accountServiceClient.fetchAllEUMAccountCredentials(lastModified);
			
			if (credentialsOptional.isPresent()) {
				EUMAccountCredentials credentials = credentialsOptional.get();
				
				ConcurrentMap<String, EUMAccountCredential> newMapping =
					credentials.accountCredentials
								.stream()
								.collect(Collectors.toConcurrentMap(credential -> credential.accountName, Function.identity()));
				
				// Both fields are set only after the new map is fully built, so a failure above
				// leaves the cache as it was.
				lastModified = credentials.lastModified;
				accountNameToCredentialMap = newMapping;
			}
		} catch (ClientException e) {
			logger.error("Account credential cache refresh failed. Account Service unavailable.", e);
		}
	}
	
	public Optional<EUMAccountCredential> getAccountCredential(String accountName) {
		EUMAccountCredential credential = accountNameToCredentialMap.get(accountName);

		if (credential != null) {
			return Optional.of(credential);
		} else {			
			try {
				// On a miss, each lookup makes one service call; a found credential is cached, so
				// the next call for that name is served from memory.
				Optional<EUMAccountCredential> credentialOptional = accountServiceClient.getAccountCredential(accountName);
				if (credentialOptional.isPresent()) {
					accountNameToCredentialMap.put(accountName, credentialOptional.get());
					return credentialOptional;
				}
			} catch (ClientException e) {
				logger.error("Retrieving account credential failed. Could not reach account service.", e);
			}
		}
		
		// Reached when the service has no credential or the call failed.
		logger.warn("Account credential for account, {}, could not be found.", accountName);
		return Optional.empty();
	}
	
	public boolean addAccountCredential(EUMAccountCredential credential) {
		try {
			// A null credential returns false without calling the service; a refused or failed
			// call leaves the cache unchanged.
			if (credential != null && accountServiceClient.addAccountCredential(credential)) {
				accountNameToCredentialMap.put(credential.accountName, credential);
				return true;
			}
		} catch (ClientException e) {
			logger.error("Error adding account credential", e);
		}
		
		return false;
	}
	
	public boolean updateAccountCredential(EUMAccountCredential credential) {
		try {
			if (credential != null && accountServiceClient.updateAccountCredential(credential)) {
				accountNameToCredentialMap.put(credential.accountName, credential);
				return true;
			}
		} catch (ClientException e) {
			logger.error("Error updating account credential", e);
		}

		return false;
	}
	
	/**
	 * Drops the cached entry after the service accepts the new key, so the next lookup fetches the
	 * current credential from the service.
	 */
	public boolean updateHmacKey(EUMAccountCredential credential, String newHmacKey) {
		if (credential != null && newHmacKey != null) {
			EUMAccountCredentialUpdateHMACKeys keyUpdate = new EUMAccountCredentialUpdateHMACKeys()
																	.withCredential(credential)
																	.withNewHMACKey(newHmacKey);
			try {
				if (accountServiceClient.updateHmacKey(keyUpdate)) {
					accountNameToCredentialMap.remove(credential.accountName);
					return true;
				}
			} catch (ClientException e) {
				logger.error("Error updating account HMAC key", e);
			}
		}

		return false;
	}

	/**
	 * Works like updateHmacKey but sends the list of previous keys; on success the cached entry is
	 * dropped.
	 */
	public boolean updateOldHmacKeys(EUMAccountCredential credential, List<String> oldHmacKeys) {
		if (credential != null && oldHmacKeys != null) {
			EUMAccountCredentialUpdateHMACKeys keyUpdate = new EUMAccountCredentialUpdateHMACKeys()
																	.withCredential(credential)
																	.withPrevHmacKeys(oldHmacKeys);
			try {
				if (accountServiceClient.updateOldHmacKeys(keyUpdate)) {
					accountNameToCredentialMap.remove(credential.accountName);
					return true;
				}
			} catch (ClientException e) {
				logger.error("Error updating old HMAC keys", e);
			}
		}

		return false;
	}

	public boolean deleteAccountCredential(String accountName) {
		try {
			// The entry is removed only after the service confirms the delete.
			if (accountName != null && accountServiceClient.deleteAccountCredential(accountName)) {
				accountNameToCredentialMap.remove(accountName);
				return true;
			}
		} catch (ClientException e) {
			logger.error("Error deleting credential for account [" + accountName + "]", e);
		}

		return false;
	}
	
}
