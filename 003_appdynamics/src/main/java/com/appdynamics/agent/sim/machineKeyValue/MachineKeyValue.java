package com.appdynamics.agent.sim.machineKeyValue;

import java.util.Map;

/**
 * A key-value store of machine data.
 */
public interface MachineKeyValue<T> {
    void put(String key, T value);

    Map<String, T> toMap();
}
