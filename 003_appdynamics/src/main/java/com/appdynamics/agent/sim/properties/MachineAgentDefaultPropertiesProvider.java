package com.appdynamics.agent.sim.properties;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;

import java.util.Map;

/**
 * The operating system the agent runs on, as the JVM reports it.
 */
public class MachineAgentDefaultPropertiesProvider implements Provider<Map<String, String>> {
    @Override
    public Map<String, String> get() {
        return ImmutableMap.of("OS|Name", System.getProperty("os.name"),
                "OS|Version", System.getProperty("os.version"),
                "OS|Architecture", System.getProperty("os.arch"));
    }
}
