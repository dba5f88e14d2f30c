package com.appdynamics.eum.credentials;

import com.appdynamics.eum.auth.HmacAuthHeaders;

import java.util.Optional;

/**
 * HMAC credentials of an account (client REMOTE), signed with the account's key.
 */
public class HmacAccountCredentials extends HmacCredentials {

    public HmacAccountCredentials(String accountName, String passedHash, String method, String path, Long timestamp) {
        super(Optional.of(accountName), HmacAuthHeaders.AUTH_REMOTE_ACCOUNT_CLIENT, passedHash, method, path, timestamp);
    }
}
