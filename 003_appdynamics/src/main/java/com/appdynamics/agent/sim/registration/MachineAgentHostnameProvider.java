/*
 * Supplies a one-entry map, "Hostname" to the name SystemVariableConfiguration reports. Guava's
 * ImmutableMap.of throws if that name is null.
 */
package com.appdynamics.agent.sim.registration;

import com.appdynamics.common.util.configuration.property.provider.SystemVariableConfiguration;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;

import java.util.Map;

/**
 * The machine's host name.
 */
public class MachineAgentHostnameProvider implements Provider<Map<String, String>> {
    @Override
    public Map<String, String> get() {
        return ImmutableMap.of("Hostname", SystemVariableConfiguration.getHostName());
    }
}
