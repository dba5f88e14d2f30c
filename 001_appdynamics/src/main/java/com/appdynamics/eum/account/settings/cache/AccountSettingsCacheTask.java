/*
 * Timer job that refreshes the shared AccountSettingsCache each time it runs.
 * AccountSettingsCacheModule registers it as a TimersManagerJob. Its period comes from the named
 * refresh-period binding, and its first run waits a fixed 30 seconds.
 */
package com.appdynamics.eum.account.settings.cache;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;
import com.appdynamics.eumcloud.util.scheduler.AEUMTimerTask;

import java.util.concurrent.TimeUnit;

@Singleton
public class AccountSettingsCacheTask extends AEUMTimerTask implements TimersManagerJob {
	
	private static final Logger logger = LoggerFactory.getLogger(AccountSettingsCacheTask.class);
	
	/**
	 * Binding name shared with the provider method in AccountSettingsCacheModule.
	 */
	public static final String ACCOUNT_SETTINGS_CACHE_REFRESH_PERIOD_IN_SECONDS = "accountSettingsCacheRefreshPeriodSeconds";

	private final AccountSettingsCache accountAnalyticsSettingCache;
	private final int refreshPeriod;

	@Inject
	public AccountSettingsCacheTask(AccountSettingsCache accountAnalyticsSettingCache, @Named(ACCOUNT_SETTINGS_CACHE_REFRESH_PERIOD_IN_SECONDS) int refreshPeriod) {
		this.accountAnalyticsSettingCache = accountAnalyticsSettingCache;
		this.refreshPeriod = refreshPeriod;
	}

	@Override
	protected void realRun() {
		accountAnalyticsSettingCache.refresh();
	}

	@Override
	protected String getFailMessage() {
		return "Failed to refresh account analytics setting cache.";
	}

	@Override
	public String getName() {
		return "Account Setting Cache";
	}

	@Override
	public AEUMTimerTask getTask() {
		return this;
	}

	@Override
	public long getPeriod() {
		// Converts seconds to milliseconds; the long literal makes the multiplication long, so 60
		// becomes 60000.
		return refreshPeriod * 1000L;
	}

	@Override
	public long getDelay() {
		// Fixed at 30000 ms, whatever period is configured.
		return TimeUnit.SECONDS.toMillis(30L);
	}
}
