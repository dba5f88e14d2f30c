package com.appdynamics.agent.sim.tags;

import com.appdynamics.sim.common.biz.shared.machines.AgentMonitorConfig;
import com.appdynamics.sim.common.biz.shared.machines.Features;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Provider;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

/**
 * Checks whether the sim feature is present and tags are enabled in the agent monitor config,
 * and makes the decision.
 *
 */
@Slf4j
public class GlobalTagsConfigsDecider implements TagsConfigsDecider {

  private static final int DEFAULT_MAX_TAGS_PER_MACHINE = 50;

  private final Provider<Features> features;
  private final Provider<AgentMonitorConfig> controllerServerMonitoringConfigProvider;

  @Inject
  public GlobalTagsConfigsDecider(@NonNull Provider<Features> features, @NonNull Provider<AgentMonitorConfig> controllerServerMonitoringConfigProvider) {
    this.features = features;
    this.controllerServerMonitoringConfigProvider = controllerServerMonitoringConfigProvider;
  }

  /**
   * Check if tags feature is on and allowed by controller
   * @return true if tags from user is enabled and allowed by controller
   */
  @Override
  public boolean isTagEnabled() {
    boolean tagEnabled = false;
    // Both providers are read on every call. A null from either means tags are off.
    if (features.get() != null && controllerServerMonitoringConfigProvider.get() != null) {
      boolean globalTagsEnabled = controllerServerMonitoringConfigProvider.get().isTagsEnabled();
      boolean simEnabled = features.get().has("sim");
      tagEnabled = simEnabled && globalTagsEnabled;
    }
    // Logged on every call, and toMap calls this each time.
    log.debug("Global tags enabled: " + tagEnabled);
    return tagEnabled;
  }

  /**
   * Maximum tags per machine
   *
   * @return tags limit
   */
  public int getMaxTagsPerMachine() {
    // Falls back to the default of 50 both when the config is absent and when it carries no limit.
    Optional<AgentMonitorConfig> controllerServerMonitoringConfig = Optional.fromNullable(controllerServerMonitoringConfigProvider.get());

    if (!controllerServerMonitoringConfig.isPresent()) {
      return getDefaultMaxTagsPerMachine();
    }

    Optional<Integer> maxTagsPerMachine = controllerServerMonitoringConfig.get().getMaxTagsPerMachine();
    return maxTagsPerMachine.or(getDefaultMaxTagsPerMachine());
  }

  public boolean isTagWithinLengthLimit(String tagKey, String tagValue) {
    // Both limits are inclusive: a 255-character key passes and 256 fails. A null key or value
    // throws.
    return tagKey.length() <= getTagKeyLengthLimit() && tagValue.length() <= getTagValueLengthLimit();
  }

  @VisibleForTesting
  int getDefaultMaxTagsPerMachine() {
    return DEFAULT_MAX_TAGS_PER_MACHINE;
  }

  @VisibleForTesting
  int getTagKeyLengthLimit() {
    return 255;
  }

  @VisibleForTesting
  int getTagValueLengthLimit() {
    return 255;
  }
}
