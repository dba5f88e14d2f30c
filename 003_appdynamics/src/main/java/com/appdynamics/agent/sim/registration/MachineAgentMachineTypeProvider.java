package com.appdynamics.agent.sim.registration;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;

import java.io.File;
import java.util.Map;

/**
 * Whether the agent runs in a Docker container or directly on its machine.
 */
public class MachineAgentMachineTypeProvider implements Provider<Map<String, String>> {
    @Override
    public Map<String, String> get() {
        return ImmutableMap.of("Machine Type", new File("/.dockerenv").exists() ? "Container" : "Host");
    }
}
