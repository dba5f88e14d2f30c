/*
 * Assembles the MachineProperties object from the injected property cache and the initial and
 * permanent sets of property maps, handing all three to a MachineKeyValueImpl wrapped in
 * DefaultMachineProperties. Lombok's NonNull makes the constructor throw a NullPointerException if
 * any argument is null.
 */
package com.appdynamics.agent.sim.properties;

import com.appdynamics.agent.sim.machineKeyValue.MachineKeyValueImpl;
import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.google.common.cache.Cache;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Map;
import java.util.Set;

import lombok.NonNull;

public class MachinePropertiesProvider implements Provider<MachineProperties> {
    private final Cache<String, String> propertyCache;
    private final Set<Map<String, String>> initialProperties;
    private final Set<Map<String, String>> permanentProperties;

    @Inject
    public MachinePropertiesProvider(@MachinePropertyCache @NonNull Cache<String, String> propertyCache,
                                     @InitialMachineProperties @NonNull Set<Map<String, String>> initialProperties,
                                     @PermanentMachineProperties @NonNull Set<Map<String, String>> permanentProperties) {

        this.propertyCache = propertyCache;
        this.initialProperties = initialProperties;
        this.permanentProperties = permanentProperties;
    }

    @Override
    public MachineProperties get() {
        return new DefaultMachineProperties(
                new MachineKeyValueImpl<String>(propertyCache, initialProperties, permanentProperties));
    }

}
