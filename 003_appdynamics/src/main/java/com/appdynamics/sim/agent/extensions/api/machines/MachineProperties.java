package com.appdynamics.sim.agent.extensions.api.machines;

import java.util.Map;

/**
 * Key-value properties of the machine the agent runs on.
 */
public interface MachineProperties {
    void updateProperty(String name, String value);

    Map<String, String> toMap();
}
