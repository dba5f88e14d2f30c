/*
 * Builds the MachineTags instance by flattening every @InitialMachineTags map contributed through
 * the multibinder into one map keyed by source. It then passes that map, with the decider, to
 * DefaultMachineTags, which prefixes and length-filters each source.
 */
package com.appdynamics.agent.sim.tags;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.SetMultimap;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

/**
 * Create MachineTags from an unchangeable initial tag set for each tag map (created from various sources, currently server monitor config and integrations)
 *
 */
public class MachineTagsProvider implements Provider<MachineTags> {

  private final Set<Map<MachineTagMapName, SetMultimap<String, String>>> initialTags;
  private final GlobalTagsConfigsDecider globalTagsConfigsDecider;

  @Inject
  public MachineTagsProvider(@InitialMachineTags @NonNull Set<Map<MachineTagMapName, SetMultimap<String, String>>> initialTags, GlobalTagsConfigsDecider globalTagsConfigsDecider) {
    this.initialTags = initialTags;
    this.globalTagsConfigsDecider = globalTagsConfigsDecider;
  }

  @Override
  public MachineTags get() {
    Map<MachineTagMapName, SetMultimap<String, String>> combinedMachineTagMap = combineMachineTagMapsFromInitialTags();
    return new DefaultMachineTags(combinedMachineTagMap, globalTagsConfigsDecider);
  }

  @VisibleForTesting
  Map<MachineTagMapName, SetMultimap<String, String>> combineMachineTagMapsFromInitialTags() {
    Map<MachineTagMapName, SetMultimap<String, String>> mapOfMachineTagMap = new ConcurrentHashMap<>();
    // Each putAll overwrites a source that is already present, so when two contributed maps name
    // the same MachineTagMapName only one survives, chosen by the set's iteration order;
    // ConcurrentHashMap also rejects null keys or values with a NullPointerException.
    for (Map<MachineTagMapName, SetMultimap<String, String>> machineTagMap : initialTags) {
      mapOfMachineTagMap.putAll(machineTagMap);
    }
    return mapOfMachineTagMap;
  }
}
