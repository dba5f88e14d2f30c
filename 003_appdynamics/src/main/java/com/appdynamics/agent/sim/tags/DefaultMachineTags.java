/*
 * Holds a machine's tags grouped by source and merges them on demand. Each source map is prefixed
 * with its integration name, where it has one, and then trimmed to entries that pass the decider's
 * length check, both at construction and on every updateTagMap. toMap joins the stored maps into
 * one immutable multimap capped at the decider's per-machine limit, or returns an empty map when
 * tags are disabled.
 */
package com.appdynamics.agent.sim.tags;

import com.google.common.base.Predicate;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * Convenience class for managing and updating (potentially multiple different sources of) tags related to a single logical machine
 *
 * Warning: Not thread safe
 *
 */
@EqualsAndHashCode
@ToString
@Slf4j
public class DefaultMachineTags implements MachineTags {
  /**
   * Returned whenever tags are disabled, so callers get an empty multimap rather than null.
   */
  private static final SetMultimap<String, String> EMPTY_TAG_MAP = HashMultimap.create();

  /**
   * Mutable HashMap built in the constructor; updateTagMap replaces a whole source's entry, so
   * sources are never merged key by key.
   */
  private final Map <MachineTagMapName, SetMultimap<String, String>> mapOfMachineTagMap;

  private final GlobalTagsConfigsDecider globalTagsConfigsDecider;

  DefaultMachineTags(Map <MachineTagMapName, SetMultimap<String, String>> mapOfMachineTagMap, GlobalTagsConfigsDecider globalTagsConfigsDecider) {
    this.globalTagsConfigsDecider = globalTagsConfigsDecider;
    this.mapOfMachineTagMap = filterMapOfTagMap(mapOfMachineTagMap);
  }

  @Override
  public void updateTagMap(MachineTagMapName name, SetMultimap<String, String> machineTagMap) {
    mapOfMachineTagMap.put(name, filterMapOfTag(name, machineTagMap));
  }

  @Override
  public SetMultimap<String, String> toMap() {
    // The enabled check and the limit are both asked of the decider on each call rather than
    // cached here.
    if (globalTagsConfigsDecider.isTagEnabled()) {

      int currentTagsCount = 0;
      int maxTagsLimit = globalTagsConfigsDecider.getMaxTagsPerMachine();
      ImmutableSetMultimap.Builder<String, String> allMachineTagMapBuilder = ImmutableSetMultimap.builder();

      // Example with a limit of 50 and two stored maps of 30 tags: the first fits (30 <= 50) and
      // is added whole; the second does not (30 > 20), so 20 of its tags are added one at a time,
      // then the outer loop stops and any later maps are skipped. HashMap order decides which
      // source is cut.
      for (SetMultimap<String, String> machineTagMap : mapOfMachineTagMap.values()) {
        if (machineTagMap.size() <= maxTagsLimit - currentTagsCount) {
          allMachineTagMapBuilder.putAll(machineTagMap);
          currentTagsCount += machineTagMap.size();
        } else {
          for (Map.Entry<String, String> tag : machineTagMap.entries()) {
            if (maxTagsLimit - currentTagsCount > 0) {
              allMachineTagMapBuilder.put(tag.getKey(), tag.getValue());
              currentTagsCount++;
            } else {
              break; // for tags
            }
          }
          log.debug("Per machine tag limit hit. Dropping arbitrary tags to stay within the limit.");
          break; // for different TagMap of the machine
        }
      }
      return allMachineTagMapBuilder.build();
    } else {
      return EMPTY_TAG_MAP;
    }
  }


  private Map<MachineTagMapName, SetMultimap<String, String>> filterMapOfTagMap(Map<MachineTagMapName, SetMultimap<String, String>> originalMap) {
    Map <MachineTagMapName, SetMultimap<String, String>> filterMapOfMachineTagMap = new HashMap<>();
    for (Map.Entry<MachineTagMapName, SetMultimap<String, String>> machineTagMapEntry : originalMap.entrySet()) {
      MachineTagMapName tagMapName = machineTagMapEntry.getKey();
      SetMultimap<String, String> tagMap = machineTagMapEntry.getValue();
      filterMapOfMachineTagMap.put(tagMapName, filterMapOfTag(tagMapName, tagMap));
    }
    return filterMapOfMachineTagMap;
  }

  private SetMultimap<String, String> filterMapOfTag(MachineTagMapName name, SetMultimap<String, String> originalMap) {
    Predicate<Map.Entry<String, String>> tagLengthFilter = new Predicate<Map.Entry<String, String>>() {
      @Override
      public boolean apply(Map.Entry<String, String> tagEntry) {
        return globalTagsConfigsDecider.isTagWithinLengthLimit(tagEntry.getKey(), tagEntry.getValue());
      }
    };

    // The length check runs after prefixing, so the integration name and delimiter count toward
    // the key length limit.
    SetMultimap<String, String> prefixTagMap = addIntegrationPrefix(name, originalMap);
    // filterEntries returns a live view, not a copy; when no prefix is added, that view still
    // reads the caller's map.
    SetMultimap<String, String> filteredMap = Multimaps.filterEntries(prefixTagMap, tagLengthFilter);

    // The view equals its source only when no entry was rejected, so this detects dropped tags.
    if (!filteredMap.equals(prefixTagMap)) {
      log.debug("Dropping some tag(s) in {} due to tag exceeding length limit", name);
    }

    return filteredMap;
  }

  private SetMultimap<String, String> addIntegrationPrefix(MachineTagMapName name, SetMultimap<String, String> originalMap) {
    SetMultimap<String, String> prefixTagMap = originalMap;

    // SERVER_MONITOR_CONFIG_TAG_MAP has no integration name, so its map is returned unchanged; for
    // AWS, a key "region" becomes "AWS" + TagConstants.DELIM + "region".
    if (name.getIntegrationName() != null) {
      prefixTagMap = HashMultimap.create();

      // Prepend the integration name to each tag key so the tag's source can be told apart
      String prefix = name.getIntegrationName();
      for (Map.Entry<String, String> tag : originalMap.entries()) {
        prefixTagMap.put(prefix + TagConstants.DELIM + tag.getKey(), tag.getValue());
      }
    }

    return prefixTagMap;
  }
}
