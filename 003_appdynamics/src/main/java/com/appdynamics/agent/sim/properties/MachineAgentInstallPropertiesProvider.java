/*
 * Gathers machine info, JVM info and the agent home directory once, at construction, into an
 * immutable map that get returns unchanged on every call; the module binds it as a permanent
 * machine-property source.
 */
package com.appdynamics.agent.sim.properties;

import com.appdynamics.agent.sim.configuration.bootstrap.AgentHomeDir;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.singularity.ee.agent.systemagent.SystemAgent;
import com.singularity.ee.agent.util.SystemInfo;

import java.util.Map;

public class MachineAgentInstallPropertiesProvider implements Provider<Map<String, String>> {

    private final ImmutableMap<String, String> agentInstallProperties;

    @Inject
    public MachineAgentInstallPropertiesProvider(@AgentHomeDir String agentHomeDir) {
        ImmutableMap.Builder<String, String> propertyBuilder = ImmutableMap.builder();
        propertyBuilder.put("AppDynamics|Agent|Machine Info", SystemInfo.getMachineInfo());
        propertyBuilder.put("AppDynamics|Agent|JVM Info", SystemInfo.getVMInfo());
        propertyBuilder.put("AppDynamics|Agent|Install Directory", agentHomeDir);

        // The package implementation version comes from the jar manifest and is null when that
        // attribute is absent; the version entry is then left out rather than stored as null,
        // which the ImmutableMap builder would reject.
        Optional<String> implVersionOpt = Optional.fromNullable(SystemAgent.class.getPackage().getImplementationVersion());
        if (implVersionOpt.isPresent()) {
            propertyBuilder.put("AppDynamics|Agent|Agent version", implVersionOpt.get());
        }

        agentInstallProperties = propertyBuilder.build();
    }

    @Override
    public Map<String, String> get() {
        return agentInstallProperties;
    }

}
