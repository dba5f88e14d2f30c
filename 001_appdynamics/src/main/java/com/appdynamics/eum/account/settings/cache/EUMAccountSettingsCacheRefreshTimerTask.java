/*
 * Timer task that logs and then refreshes the shared AccountSettingsCache on every run.
 * AccountSettingsCacheTimerManager hands this task to the scheduler.
 */
package com.appdynamics.eum.account.settings.cache;

import javax.inject.Inject;
import javax.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;

@Singleton
public class EUMAccountSettingsCacheRefreshTimerTask extends AEUMTimerTask {
	
	private static final Logger logger = LoggerFactory.getLogger(EUMAccountSettingsCacheRefreshTimerTask.class.getName());

	private final AccountSettingsCache accountSettingsCache;

	@Inject
	public EUMAccountSettingsCacheRefreshTimerTask(AccountSettingsCache accountSettingsCache) {
		this.accountSettingsCache = accountSettingsCache;
	}
	
	@Override
	protected String getFailMessage() {
		return "Failed to update account setting cache";
	}

	@Override
	protected void realRun() {
		logger.info("Refreshing account setting cache.");
		// Refresh replaces the cache's whole map, so consecutive runs do not pile up entries.
		accountSettingsCache.refresh();
	}

}
