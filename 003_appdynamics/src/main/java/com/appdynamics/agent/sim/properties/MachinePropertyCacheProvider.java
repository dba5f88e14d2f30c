/*
 * Supplies the Guava cache that backs machine properties. Entries expire a fixed time after their
 * last read or write. That time is measured by the injected Ticker, so the ticker supplied
 * controls when entries expire.
 */
package com.appdynamics.agent.sim.properties;

import com.appdynamics.agent.sim.time.DefaultTicker;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Ticker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.concurrent.TimeUnit;

import lombok.NonNull;

public class MachinePropertyCacheProvider implements Provider<Cache<String, String>> {

    @VisibleForTesting
    static final long DEFAULT_EXPIRATION_TIME_SECONDS = TimeUnit.MINUTES.toSeconds(3);

    private final Ticker ticker;

    @Inject
    MachinePropertyCacheProvider(@DefaultTicker @NonNull Ticker ticker) {
        this.ticker = ticker;
    }

    private static <K, V> Cache<K, V> expiringCache(Ticker ticker) {
        return CacheBuilder.newBuilder()
                .expireAfterAccess(expirationTimeSeconds(), TimeUnit.SECONDS)
                .ticker(ticker)
                .build();
    }

    private static long expirationTimeSeconds() {
        // The system property is read in seconds each time a cache is built; a missing or
        // unparsable value falls back to 180 seconds, three minutes.
        return Long.getLong("appdynamics.machine.agent.machinePropertyExpirationInterval", DEFAULT_EXPIRATION_TIME_SECONDS);
    }

    @Override
    public Cache<String, String> get() {
        return expiringCache(ticker);
    }
}
