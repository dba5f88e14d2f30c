/*
 * Wraps a MachineKeyValue store of string values behind the MachineProperties interface, so every
 * write and the map view go straight through to that store. The three-argument updateProperty adds
 * a fallback: a raw value that failed is logged at debug level and the default is written instead
 * when one is given.
 */
package com.appdynamics.agent.sim.properties;

import com.appdynamics.agent.sim.machineKeyValue.MachineKeyValue;
import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.appdynamics.sim.agent.extensions.api.rawdata.RawDataString;
import com.google.common.base.Optional;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@EqualsAndHashCode
@ToString
public class DefaultMachineProperties implements MachineProperties {

    private final MachineKeyValue<String> machineKeyValue;

    public DefaultMachineProperties(MachineKeyValue<String> machineKeyValue) {
        this.machineKeyValue = machineKeyValue;
    }

    @Override
    public void updateProperty(String name, String value) {
        machineKeyValue.put(name, value);
    }

    /**
     * Example: a failed raw value with Optional.absent() as default writes nothing, so any value
     * already stored under that name stays as it was.
     */
    public void updateProperty(String name, RawDataString rawValue, Optional<String> defaultValue) {
        if (rawValue.isPresent()) {
            updateProperty(name, rawValue.get());
        } else {
            log.debug("Error getting property for {}: {}", name, rawValue.getError());
            if (defaultValue.isPresent()) {
                updateProperty(name, defaultValue.get());
            }
        }
    }

    @Override
    public Map<String, String> toMap() {
        return machineKeyValue.toMap();
    }
}
