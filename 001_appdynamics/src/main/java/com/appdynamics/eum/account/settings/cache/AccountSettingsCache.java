/*
 * Keeps an in-memory map from account name to AccountSettings and answers per-account feature
 * questions from it. The map starts empty and is filled only when refresh() copies in the store's
 * current result. The timer tasks in this package call refresh. Each query method looks the
 * account up through settingForAccount and answers false when no settings exist for that account,
 * so every flag reads as off until a refresh has succeeded.
 */
package com.appdynamics.eum.account.settings.cache;

import com.appdynamics.eum.account.settings.AccountSettings;
import com.appdynamics.eum.account.settings.store.AccountSettingStore;
import javax.inject.Inject;
import javax.inject.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

@Singleton
public class AccountSettingsCache {
	
	private final AccountSettingStore accountSettingStore;

	/**
	 * Volatile reference that refresh() replaces as a whole instead of editing entries, so a
	 * concurrent reader sees either the previous map or the new one, never a half-built mix.
	 */
	private volatile Map<String, AccountSettings> accountConfigurations = new HashMap<>();

	@Inject
	public AccountSettingsCache(AccountSettingStore settingStore) {
		this.accountSettingStore = settingStore;
	}

	public void refresh() {
		// Swaps in the store's map in one assignment, so accounts missing from the new result drop
		// out of the cache at once.
		accountConfigurations = accountSettingStore.getAccountSettings();
	}

	public Optional<AccountSettings> settingForAccount(String accountName) {
		// Empty when the account is unknown, for example before the first refresh, while the map
		// is still empty.
		return Optional.ofNullable(accountConfigurations.get(accountName));
	}

	public boolean accountLevelMetricsEnabled(String accountName) {
		Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
		// The && short-circuits, so get() is reached only when settings exist, and an unknown
		// account yields false.
		return settingsOptional.isPresent() && settingsOptional.get().accountLevelMetricsEnabled();
	}

    public boolean isPercentileDisabled(String accountName) {
        Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
        return settingsOptional.isPresent() && settingsOptional.get().isPercentileDisabled();
    }
    
    public boolean shouldRecordFirstIp(String accountName) {
        Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
        return settingsOptional.isPresent() && settingsOptional.get().accountLevelRecordFirstIP();
    }

    public boolean isRTAViolationPipelineEnabled(String accountName) {
        Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
        return settingsOptional.isPresent() && settingsOptional.get().isRTAViolationPipelineEnabled();
    }

    public boolean isRTAAnalyticsPipelineEnabled(String accountName) {
        Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
        return settingsOptional.isPresent() && settingsOptional.get().isRTAAnalyticsPipelineEnabled();
    }

    public boolean isUrlAnalysisEnabled(String accountName) {
        Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
        return settingsOptional.isPresent() && settingsOptional.get().isUrlAnalysisEnabled();
    }


    public boolean isBackgroundCustomTimerFilterEnabled(String accountName) {
        Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
        return settingsOptional.isPresent() && settingsOptional.get().isBackgroundCustomTimerFilterEnabled();
    }

	public boolean isFmmEnabled(String accountName) {
		Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
		return settingsOptional.isPresent() && settingsOptional.get().isFmmEnabled();
	}

	public boolean isCodeIssueDisabled(String accountName, String appKey) {
		Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
		// The app key is passed through to the account's settings, so the answer can differ per
		// application within one account.
		return settingsOptional.isPresent() && settingsOptional.get().isCodeIssueDisabled(appKey);
	}

	public boolean isJSErrorEnabled(String accountName) {
		Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
		return settingsOptional.isPresent() && settingsOptional.get().isJSErrorEnabled();
	}

	public boolean isCrashReportingDisabled(String accountName, String appKey) {
		Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
		// Same rule as the methods above, written with map/orElseGet: an unknown account yields
		// false, otherwise the settings decide for the given app key.
		return settingsOptional.map(settings -> settings.isCrashReportingDisabled(appKey)).orElseGet(() -> Boolean.FALSE);
	}

	public boolean isQueryTilesDisabled(String accountName, String appKey) {
		Optional<AccountSettings> settingsOptional = settingForAccount(accountName);
		return settingsOptional.map(settings -> settings.isQueryTilesDisabled(appKey)).orElseGet(() -> Boolean.FALSE);
	}
}
