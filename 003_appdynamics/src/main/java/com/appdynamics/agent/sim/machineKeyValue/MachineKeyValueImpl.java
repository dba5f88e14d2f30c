package com.appdynamics.agent.sim.machineKeyValue;

import com.google.common.cache.Cache;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Machine key-values over an expiring cache, seeded with the initial values, plus permanent
 * values that never expire. A value put under a permanent key is kept in the cache, but the
 * permanent value is the one read.
 */
public class MachineKeyValueImpl<T> implements MachineKeyValue<T> {
    private final Cache<String, T> cache;
    private final ImmutableMap<String, T> permanent;

    public MachineKeyValueImpl(Cache<String, T> cache, Set<Map<String, T>> initial,
            Set<Map<String, T>> permanent) {
        this.cache = cache;
        initial.forEach(cache::putAll);
        Map<String, T> permanentValues = new HashMap<>();
        permanent.forEach(permanentValues::putAll);
        this.permanent = ImmutableMap.copyOf(permanentValues);
    }

    @Override
    public void put(String key, T value) {
        cache.put(key, value);
    }

    @Override
    public Map<String, T> toMap() {
        Map<String, T> values = new HashMap<>(cache.asMap());
        values.putAll(permanent);
        return values;
    }
}
