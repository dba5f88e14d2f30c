/*
 * Creates DefaultMachineTags from a caller's source maps with the injected decider, giving code
 * outside the package access to the package-private constructor without going through
 * MachineTagsProvider.
 */
package com.appdynamics.agent.sim.tags;

import com.google.common.collect.SetMultimap;
import com.google.inject.Inject;

import java.util.Map;

public class DefaultMachineTagsFactory {
  private final GlobalTagsConfigsDecider globalTagsConfigsDecider;

  @Inject
  public DefaultMachineTagsFactory(GlobalTagsConfigsDecider globalTagsConfigsDecider) {
    this.globalTagsConfigsDecider = globalTagsConfigsDecider;
  }

  public DefaultMachineTags create(Map <MachineTagMapName, SetMultimap<String, String>> mapOfMachineTagMap) {
    return new DefaultMachineTags(mapOfMachineTagMap, globalTagsConfigsDecider);
  }
}
