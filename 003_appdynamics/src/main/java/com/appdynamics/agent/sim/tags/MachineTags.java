/*
 * Contract for replacing one source's tags and reading all tags merged.
 */
package com.appdynamics.agent.sim.tags;

import com.google.common.collect.SetMultimap;

public interface MachineTags {
  void updateTagMap(MachineTagMapName name, SetMultimap<String, String> machineTagMap);
  SetMultimap<String, String> toMap();
}
