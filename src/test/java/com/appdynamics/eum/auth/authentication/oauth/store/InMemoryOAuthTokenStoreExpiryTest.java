/*
 * Checks token expiry in InMemoryOAuthTokenStore by handing it two Guava caches driven by a fake
 * ticker, so time moves only when the test adds to nanos. The first cache drops entries 30 minutes
 * after they are written and the second after 60, and the checks below treat them as the
 * access-token and refresh-token maps. A token is made, and the clock is stepped past the access
 * lifetime and then past the refresh lifetime. The last refresh must throw TokenNotFoundException.
 */
package com.appdynamics.eum.auth.authentication.oauth.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAccessToken;
import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;

/**
 * Tokens expire a fixed time after they are written; an expired refresh token is not found.
 */
public class InMemoryOAuthTokenStoreExpiryTest {

    /**
     * Fake clock in nanoseconds; it starts at zero, and every cache built by expiringAfter reads
     * it.
     */
    private long nanos;
    private final Ticker clock = new Ticker() {
        @Override
        public long read() {
            return nanos;
        }
    };

    /**
     * Expiry is measured from each write on the fake clock, so a value written at time t is gone
     * once nanos passes t plus the given minutes.
     */
    private ConcurrentMap<String, InMemoryOAuthTokenStore.Container> expiringAfter(int minutes) {
        return CacheBuilder.newBuilder().ticker(clock).expireAfterWrite(minutes, TimeUnit.MINUTES)
                .<String, InMemoryOAuthTokenStore.Container>build().asMap();
    }

    @Test(expected = OAuthTokenStore.TokenNotFoundException.class)
    public void expiredRefreshTokenIsNotFound() throws Exception {
        InMemoryOAuthTokenStore store = new InMemoryOAuthTokenStore(30, expiringAfter(30), expiringAfter(60));
        OAuthAccessToken token = store.createAccessToken(new RolePrincipal("alice", Collections.singleton("admins")));
        // 31 minutes in: past the 30-minute access expiry, but inside the 60-minute refresh
        // expiry.
        nanos += TimeUnit.MINUTES.toNanos(31);
        assertFalse(store.getPrincipalByAccessToken(token.accessToken).isPresent());
        // the access token has expired, the refresh token has not
        OAuthAccessToken refreshed = store.refreshAccessToken(token.refreshToken);
        assertTrue(store.getPrincipalByAccessToken(refreshed.accessToken).isPresent());
        // Adds 61 minutes, 92 in all; the refresh token being used was written no later than
        // minute 31, so more than 60 minutes have passed since its write.
        nanos += TimeUnit.MINUTES.toNanos(61);
        store.refreshAccessToken(refreshed.refreshToken);
    }
}
