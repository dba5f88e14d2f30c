/*
 * Checks an account name and license key against the salted access-key hash held in the account
 * credential cache. Successful matches are remembered in a concurrent map of expiry times. Failed
 * checks are never cached, so each one repeats the lookup and the verification.
 */
package com.appdynamics.eum.auth.authentication;

import com.appdynamics.eum.accountcredential.cache.AccountCredentialCache;
import com.appdynamics.eum.auth.utils.EUMAuthUtil;
import com.google.inject.Inject;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class EUMAuthenticatorServiceAccountCache implements EUMAuthenticatorService {

    private static final Random RANDOM = new SecureRandom();
	private final AccountCredentialCache accountCredentialCache;
	/**
	 * Maps the combined account and key string to an expiry time in epoch milliseconds. An expired
	 * entry is ignored and replaced on the next successful check.
	 */
	private final Map<String, Long> verifiedCredCache;

    @Inject
    public EUMAuthenticatorServiceAccountCache(AccountCredentialCache accountCredentialCache) {
        this.accountCredentialCache = accountCredentialCache;
        this.verifiedCredCache = new ConcurrentHashMap<>();
    }

	@Override
	public boolean authenticate(String accountName, String licenseKey) {
        // Successfully verified credentials are remembered for a random 1 to 10 minutes
        // so that repeated requests can skip the hash verification.
        final long currentTime = System.currentTimeMillis();
        // The name's length keeps the key unambiguous: "acme"/"K" and "acm"/"eK" differ.
        final String verifiedKey = accountName.length() + ":" + accountName + licenseKey;
        final Long expireTime = verifiedCredCache.get(verifiedKey);
        if (expireTime != null && currentTime < expireTime) {
            return true;
        }

		// An unknown account is rejected without an exception and never reaches the hash check.
		Optional<EUMAccountCredential> accountCredential = accountCredentialCache.getAccountCredential(accountName);
		if (accountCredential.isPresent()) {
            final EUMAccountCredential credential = accountCredential.get();
            if (EUMAuthUtil.verifyCredentials(licenseKey, credential.accessKeyHash, credential.salt)) {
                // If nextInt(10) returns 2, the expiry is 60 * 1000 * 3, so the entry expires
                // 180000 ms after this check.
                verifiedCredCache.put(
                        verifiedKey, currentTime + (60 * 1000 * (RANDOM.nextInt(10) + 1))
                );
                return true;
            }
        }
		return false;
	}

}
