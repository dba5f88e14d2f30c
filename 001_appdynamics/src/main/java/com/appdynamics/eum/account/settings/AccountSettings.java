package com.appdynamics.eum.account.settings;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Hosts account level settings, kept as strings or, for list-typed keys, as lists, with
 * convenience accessors for the known settings.
 */
public class AccountSettings {

  private static final Logger logger = LoggerFactory.getLogger(AccountSettings.class);

  /**
   * publish ajax setting
   */
  public static final String AJAX_CONTROL = "ajax";

  /**
   * pages to publish with referrer
   */
  public static final String PAGE_PUBLISHED_WITH_REFERRER = "pagePublishedWithReferrer";

  /**
   * max session records per min per collector
   */
  public static final String MAX_SESSION_RECORDS_PER_MIN_PER_COLLECTOR =
      "maxSessionRecordsPerMinPerCollector";

  /**
   * max session resource snapshots per min per account per collector
   */
  public static final String MAX_SESSION_RESOURCE_SNAPSHOTS_PER_MIN_PER_ACCOUNT_PER_COLLECTOR =
      "maxSessionResourceSnapshotsPerMinPerAccountPerCollector";
  public static final String MAX_SESSIONS_PER_MIN_PER_ACCOUNT_PER_SESSIONIZER =
      "maxSessionsPerMinPerAccountPerSessionizer";

  /**
   * Whether config overrides are blocked for an account.
   */
  public static final String BLOCK_CONFIG_OVERRIDE = "blockConfigOverride";

  /**
   * accountLevelMetrics configuration
   */
  public static final String ACCOUNT_LEVEL_METRICS = "accountLevelMetrics";

  /**
   * Which Synth Beta locations the account has access to.
   */
  public static final String WHITELISTED_SYNTH_BETA_LOCATIONS = "whitelistedSynthBetaLocations";

  /**
   * whether or not to publish percentile metrics
   */
  public static final String DISABLE_PERCENTILE = "disablePercentile";

  public static final String RECORD_FIRST_IP = "recordFirstIp";

  /**
   * RTA violation pipeline is enabled to get no agent violations
   */
  public static final String RTA_VIOLATION_PIPELINE_FLAG = "RTAViolationPipelineFlag";

  /**
   * RTA Analytics pipeline is enabled for the account
   */
  public static final String RTA_ANALYTICS_PIPELINE_FLAG = "RTAAnalyticsPipelineFlag";

  public static final String URL_ANALYSIS = "urlAnalysis";

  public static final String IS_BACKGROUND_CUSTOM_TIMER_FILTER_ENABLED =
      "isBackgroundCustomTimerFilterEnabled";

  public static final String USER_JOURNEY_ENABLE = "userJourneyEnabled";

  public static final String USER_JOURNEY_BRANCH_CAP = "userJourneyBranchCap";

  public static final String USER_JOURNEY_NODE_CAP = "userJourneyNodeCap";

  public static final String USER_JOURNEY_INITIAL_BRANCH_FACTOR = "userJourneyInitialBranchFactor";

  public static final String USER_JOURNEY_OTHER_BRANCH_FACTOR = "userJourneyOtherBranchFactor";

  public static final String USER_JOURNEY_LAYER_DEPTH_LIMIT = "userJourneyLayerDepthLimit";

  public static final String USER_JOURNEY_NODE_QUERY_LIMIT = "userJourneyNodeQueryLimit";

  public static final String RTA_SAMPLING_RATE = "rtaSamplingRate";

  /**
   * is fmm enabled for the account
   */
  public static final String FMM_ENABLE = "fmmEnabled";

  /**
   * is code issue disable for this app key, null when not set
   */
  public static final String CODE_ISSUE_DISABLE = "codeIssueDisable";

  /**
   * list of app keys that have been disabled for crash reporting separated by ","
   */
  public static final String CRASH_REPORTING_DISABLE = "crashReportingDisable";

  /**
   * list of appkeys that have disabled query tiles separated by ","
   */
  public static final String QUERY_TILES_DISABLE = "queryTilesDisable";

  /**
   * flag for client to enable js error support, null when not set
   */
  public static final String JS_ERROR_ENABLED = "jsErrorEnabled";

  /**
   * App Key separator
   */
  public static final String APP_KEY_SEPARATOR = ",";

  /**
   * Setting keys whose values are carried as lists rather than strings.
   */
  private static final Set LIST_TYPE_SET =
      ImmutableSet.of(PAGE_PUBLISHED_WITH_REFERRER, WHITELISTED_SYNTH_BETA_LOCATIONS);

  /**
   * Holds non-list keys added one value at a time. List-type keys always go to listSettings
   * instead.
   */
  private final Map<String, String> settings = new HashMap<>();

  /**
   * Lists which are carried specially in AccountSetting
   */
  private final Map<String, List<String>> listSettings = new HashMap<>();

  /**
   * Membership decides which map a single-value add writes to, and whether getSettingAsString
   * falls back to the list map.
   */
  public static boolean isListType(String key) {
    return LIST_TYPE_SET.contains(key);
  }

  /**
   * For list-type keys the value is appended, not replaced, so adding "a" twice yields [a, a].
   */
  public AccountSettings addASetting(String key, String value) {
    // all list types are invoked through the add(String, List)
    if (isListType(key)) {
      addASetting(key, Collections.singletonList(value));
    } else {
      settings.put(key, value);
    }
    return this;
  }

  /**
   * Appends to the list map for any key. A non-list key stored this way is not visible through
   * getSettingAsString.
   */
  public AccountSettings addASetting(String key, List<String> values) {
    getList(key).addAll(values);
    return this;
  }

  /**
   * Creates and registers the list on first use, so a key once touched stays present even if
   * nothing was added.
   */
  private List getList(String key) {
    List list = listSettings.get(key);
    if (list == null) {
      list = new ArrayList();
      listSettings.put(key, list);
    }
    return list;
  }

  /**
   * Returns the setting as a string; list settings are rendered with their toString().
   */
  public String getSettingAsString(String key) {
    // String values win. List-type keys fall back to toString, e.g. "[a, b]", or "[]" for an empty
    // list.
    String value = settings.get(key);
    if (value == null && isListType(key)) {
      List<String> list = listSettings.get(key);
      value = list != null ? list.toString() : null;
    }
    return value;
  }

  /**
   * Returns the live internal list, or null when the key was never added. Changing the returned
   * list changes these settings.
   */
  public List<String> getSettingAsList(String key) {
    return listSettings.get(key);
  }

  /**
   * Convenience method.
   */
  public Optional<Boolean> getPublishAjaxSetting() {
    String publishAjax = this.getSettingAsString(AJAX_CONTROL);
    if (publishAjax == null) {
      return Optional.empty();
    }

    // Any other text, such as "yes" or "1", gives Optional.of(false) rather than empty.
    return Optional.of("Y".equalsIgnoreCase(publishAjax) ||
            "T".equalsIgnoreCase(publishAjax) ||
            "TRUE".equalsIgnoreCase(publishAjax));
  }

  /**
   * Convenience method for capping session records per minute per collector
   *
   * @return {@code Optional<Integer>} maximum session records allowed per minute for the account
   * It returns an empty value when it is not able to parse the string to integer
   */
  public Optional<Integer> getMaxSessionRecordsPerMinPerAccountPerCollector() {
    String maxSessionRecordsPerMinPerCollector =
        this.getSettingAsString(MAX_SESSION_RECORDS_PER_MIN_PER_COLLECTOR);
    if (maxSessionRecordsPerMinPerCollector == null) {
      return Optional.empty();
    }
    try {
      // parseInt does not trim, so " 500" or an out-of-range "3000000000" gives empty. No sign or
      // range check is made, so "-1" is returned as is.
      return Optional.of(Integer.parseInt(maxSessionRecordsPerMinPerCollector));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + MAX_SESSION_RECORDS_PER_MIN_PER_COLLECTOR, ne);
      return Optional.empty();
    }
  }

  public Optional<Boolean> getBlockOverrideConfigFlag() {
    String blockOverrideFlag = this.getSettingAsString(BLOCK_CONFIG_OVERRIDE);
    if (blockOverrideFlag == null) {
      return Optional.empty();
    }
    // Boolean.parseBoolean accepts only "true" (any case), so "Y" or "T" read false here, unlike
    // looseParseBoolean.
    return Optional.of(Boolean.parseBoolean(blockOverrideFlag));
  }

  /**
   * @return {@code boolean} value indicating if accountLevelMetrics is enabled
   */
  public boolean accountLevelMetricsEnabled() {
    String accountLevelMetricsFlag = this.getSettingAsString(ACCOUNT_LEVEL_METRICS);
    // An unset key and an explicit false both give false.
    return accountLevelMetricsFlag != null && looseParseBoolean(accountLevelMetricsFlag);
  }

  /**
   * @return {@code boolean} value indicating if percentile metrics is disabled
   */
  public boolean isPercentileDisabled() {
    String percentileDisabledFlag = this.getSettingAsString(DISABLE_PERCENTILE);
    return percentileDisabledFlag != null && looseParseBoolean(percentileDisabledFlag);
  }

  /**
   * Convenience method for capping session resource snapshots per minute per account for a particular collector
   *
   * @return {@code Optional<Integer>} maximum session resource snapshots allowed per minute for the account for a particular collector

   */
  public Optional<Integer> getMaxSessionResourceSnapshotPerMinPerAccountPerCollector() {
    String maxSessionResourceSnapshotsForAccountPerMinPerCollector =
        this.getSettingAsString(MAX_SESSION_RESOURCE_SNAPSHOTS_PER_MIN_PER_ACCOUNT_PER_COLLECTOR);
    if (maxSessionResourceSnapshotsForAccountPerMinPerCollector == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(maxSessionResourceSnapshotsForAccountPerMinPerCollector));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer maxSessionResourceSnapshotsForAccountPerMinPerCollector", ne);
      return Optional.empty();
    }
  }

  /**
   * Returns the Float rtaSamplingRate of an account.
   *
   * @return the Float rtaSampling rate as an {@code Optional<Float>}
   */
  public Optional<Float> getRtaSamplingRate() {
    String rtaSamplingRateString = this.getSettingAsString(RTA_SAMPLING_RATE);
    if (rtaSamplingRateString == null) {
      return Optional.empty();
    }
    try {
      // Float.parseFloat trims whitespace and accepts "NaN" and "Infinity". No range check is
      // applied.
      return Optional.of(Float.parseFloat(rtaSamplingRateString));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Float " + RTA_SAMPLING_RATE, ne);
      return Optional.empty();
    }
  }

  /**
   * Convenience method for capping session per minute per account per sessionizer
   *
   * @return {@code Optional<Integer>} maximum sessions allowed per minute for the account per sessionizer
   * It returns an empty value when it is not able to parse the string to integer
   */
  public Optional<Integer> getMaxSessionsPerMinPerAccountPerSessionizer() {
    String maxSessionsPerMinPerAccountPerSessionizer =
        this.getSettingAsString(MAX_SESSIONS_PER_MIN_PER_ACCOUNT_PER_SESSIONIZER);
    if (maxSessionsPerMinPerAccountPerSessionizer == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(maxSessionsPerMinPerAccountPerSessionizer));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer maxSessionsForAccountPerSessionizer", ne);
      return Optional.empty();
    }
  }

  /**
   * Convenience method for the string list we really need.
   */
  public Optional<List<String>> getPagesPublishedWithReferrer() {
    // Empty only when the key was never added. A registered empty list comes back as Optional of
    // an empty list.
    return Optional.ofNullable(getSettingAsList(PAGE_PUBLISHED_WITH_REFERRER));
  }

  /**
   * Convenience method to get all synth beta locations that are whitelisted
   */
  public Optional<List<String>> getWhitelistedSynthBetaLocations() {
    return Optional.ofNullable(getSettingAsList(WHITELISTED_SYNTH_BETA_LOCATIONS));
  }

  /**
   * @return {@code boolean} value indicating if accountLevelRecordFirstIP is enabled
   */
  public boolean accountLevelRecordFirstIP() {
    String firstIPFlag = this.getSettingAsString(RECORD_FIRST_IP);
    return firstIPFlag != null && looseParseBoolean(firstIPFlag);
  }

  /**
   * @return {@code boolean} value indicating if isBackgroundCustomTimerFilterEnabled is enabled
   */
  public boolean isBackgroundCustomTimerFilterEnabled() {
    String customTimerFilterEnabled = this.getSettingAsString(IS_BACKGROUND_CUSTOM_TIMER_FILTER_ENABLED);
    return customTimerFilterEnabled != null &&  looseParseBoolean(customTimerFilterEnabled);
  }

  /**
   * @return {@code boolean} value indicating if no agent RTA Violation pipeline is enabled
   */
  public boolean isRTAViolationPipelineEnabled() {
    String RTAViolationPipelineFlag = this.getSettingAsString(RTA_VIOLATION_PIPELINE_FLAG);
    return RTAViolationPipelineFlag != null && looseParseBoolean(RTAViolationPipelineFlag);
  }

  /**
   * @return {@code boolean} value indicating if no agent RTA Analytics pipeline is enabled
   */
  public boolean isRTAAnalyticsPipelineEnabled() {
    String RTAAnalyticsPipelineFlag = this.getSettingAsString(RTA_ANALYTICS_PIPELINE_FLAG);
    return RTAAnalyticsPipelineFlag != null && looseParseBoolean(RTAAnalyticsPipelineFlag);
  }

  /**
   * @return {@code boolean} value indicating if url analysis is enabled
   */
  public boolean isUrlAnalysisEnabled(){
    String urlAnalysis = this.getSettingAsString(URL_ANALYSIS);
    return null != urlAnalysis && looseParseBoolean(urlAnalysis);
  }

  public boolean isUserJourneyEnabled() {
    String userJourneyEnabled = this.getSettingAsString(USER_JOURNEY_ENABLE);
    return userJourneyEnabled != null && looseParseBoolean(userJourneyEnabled);
  }

  /**
   * Not the negation of isUserJourneyEnabled: when the key is unset, both return false.
   */
  public boolean isUserJourneyDisabled() {
    String userJourneyEnabled = this.getSettingAsString(USER_JOURNEY_ENABLE);
    return userJourneyEnabled != null && !looseParseBoolean(userJourneyEnabled);
  }

  public boolean isJSErrorEnabled() {
    String jsErrorEnabled = this.getSettingAsString(JS_ERROR_ENABLED);
    return jsErrorEnabled != null && looseParseBoolean(jsErrorEnabled);
  }

  /**
   * When the key is unset, both this and isJSErrorEnabled return false.
   */
  public boolean isJSErrorDisabled() {
    String jsErrorEnabled = this.getSettingAsString(JS_ERROR_ENABLED);
    return jsErrorEnabled != null && !looseParseBoolean(jsErrorEnabled);
  }

  /**
   * @return {@code boolean} value indicating if fmm is enabled for the account
   */
  public boolean isFmmEnabled() {
    String fmmEnabled = this.getSettingAsString(FMM_ENABLE);
    return null != fmmEnabled && looseParseBoolean(fmmEnabled);
  }

  /**
   * @return {@code boolean} value indicating if code issue disable for this app key
   */
  public boolean isCodeIssueDisabled(String appKey) {
    String codeIssueDisabledAppkey = this.getSettingAsString(CODE_ISSUE_DISABLE);
    // Compares the whole setting to one app key, case-sensitive, without splitting on commas.
    // "k1,k2" therefore matches neither "k1" nor "k2".
    return appKey != null && codeIssueDisabledAppkey != null && codeIssueDisabledAppkey.equals(appKey);
  }

  /**
   * @param appKey the appKey to look for crash reporting disablement for, accepts null and empty string
   * @return {@code boolean} value indicating if crash reporting is disabled for this app key
   */
  public boolean isCrashReportingDisabled(String appKey) {
    Optional<String> crashReportingDisabledAppKeys =
        Optional.ofNullable(this.getSettingAsString(CRASH_REPORTING_DISABLE));

    // The setting is split on commas and each entry is trimmed, but appKey is not trimmed. "k1,
    // k2" matches "k2" but not " k2". A null or blank appKey always gives false.
    return StringUtils.isNotBlank(appKey) && crashReportingDisabledAppKeys
        .map(appKeys -> Stream.of(appKeys.split(APP_KEY_SEPARATOR))
                              .anyMatch(key -> key.trim().equals(appKey)))
        .orElse(false);
  }

  /**
   * @param appKey the appKey to look for query tile disablement for, accepts null and empty string
   * @return {@code boolean} value indicating if query tiles are disabled for this app key
   */
  public boolean isQueryTilesDisabled(String appKey) {
    Optional<String> queryTilesDisabledAppKeys =
        Optional.ofNullable(this.getSettingAsString(QUERY_TILES_DISABLE));

    // Same matching as isCrashReportingDisabled: comma split, entries trimmed, blank appKey false.
    return StringUtils.isNotBlank(appKey) && queryTilesDisabledAppKeys
        .map(appKeys -> Stream.of(appKeys.split(APP_KEY_SEPARATOR))
                              .anyMatch(key -> key.trim().equals(appKey)))
        .orElse(false);
  }

  /**
   * @return {@code Optional<Integer>} the branch amount cap for config, if configured
   */
  public Optional<Integer> getUserJourneyBranchCap() {
    // Like the other user journey getters, an unparsable value is logged with its text and gives
    // empty. Zero and negative numbers pass through unchecked.
    String userJourneyBranchCap = this.getSettingAsString(USER_JOURNEY_BRANCH_CAP);
    if (userJourneyBranchCap == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(userJourneyBranchCap));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + USER_JOURNEY_BRANCH_CAP + " " + userJourneyBranchCap, ne);
      return Optional.empty();
    }
  }

  /**
   * @return {@code Optional<Integer>} the node count cap for config, if configured
   */
  public Optional<Integer> getUserJourneyNodeCap() {
    String userJourneyNodeCap = this.getSettingAsString(USER_JOURNEY_NODE_CAP);
    if (userJourneyNodeCap == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(userJourneyNodeCap));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + USER_JOURNEY_NODE_CAP + " " + userJourneyNodeCap, ne);
      return Optional.empty();
    }
  }

  /**
   * @return {@code Optional<Integer>} the initial branch factor for config, if configured
   */
  public Optional<Integer> getUserJourneyInitialBranchFactor() {
    String userJourneyInitialBranchFactor =
        this.getSettingAsString(USER_JOURNEY_INITIAL_BRANCH_FACTOR);
    if (userJourneyInitialBranchFactor == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(userJourneyInitialBranchFactor));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + USER_JOURNEY_INITIAL_BRANCH_FACTOR + " " + userJourneyInitialBranchFactor, ne);
      return Optional.empty();
    }
  }

  /**
   * @return {@code Optional<Integer>} the non-initial layers branch factor for the remaining layers,
   * if configured
   */
  public Optional<Integer> getUserJourneyOtherBranchFactor() {
    String userJourneyOtherBranchFactor = this.getSettingAsString(USER_JOURNEY_OTHER_BRANCH_FACTOR);
    if (userJourneyOtherBranchFactor == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(userJourneyOtherBranchFactor));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + USER_JOURNEY_OTHER_BRANCH_FACTOR + " " + userJourneyOtherBranchFactor, ne);
      return Optional.empty();
    }
  }

  /**
   * @return {@code Optional<Integer>}  the query limit for node analytics when getting Ux sessions of each node,
   * if configured
   */
  public Optional<Integer> getUserJourneyNodeQueryLimit() {
    String userJourneyNodeQueryLimit = this.getSettingAsString(USER_JOURNEY_NODE_QUERY_LIMIT);
    if (userJourneyNodeQueryLimit == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(userJourneyNodeQueryLimit));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + USER_JOURNEY_NODE_QUERY_LIMIT + " " + userJourneyNodeQueryLimit, ne);
      return Optional.empty();
    }
  }

  /**
   * @return {@code Optional<Integer>} the maximum layer depth for the user journey query if configured.
   */
  public Optional<Integer> getUserJourneyLayerDepthLimit() {
    String userJourneyLayerDepthLimit = this.getSettingAsString(USER_JOURNEY_LAYER_DEPTH_LIMIT);
    if (userJourneyLayerDepthLimit == null) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(userJourneyLayerDepthLimit));
    } catch (NumberFormatException ne) {
      logger.warn("Unable to parse Integer " + USER_JOURNEY_LAYER_DEPTH_LIMIT + " " + userJourneyLayerDepthLimit, ne);
      return Optional.empty();
    }
  }

  /**
   * Accepts "TRUE", "Y" or "T", ignoring case, as true.
   */
  private boolean looseParseBoolean(String flag) {
    // No trimming, so " true" is false. Null is false as well, although callers already check for
    // null.
    return "TRUE".equalsIgnoreCase(flag) || "Y".equalsIgnoreCase(flag) ||
             "T".equalsIgnoreCase(flag);
  }
}
