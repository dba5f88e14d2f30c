/*
 * Schedules EUMAccountSettingsCacheRefreshTimerTask on the EUMTaskScheduler so the settings cache
 * is refreshed repeatedly; nothing is scheduled until start() is called.
 */
package com.appdynamics.eum.account.settings.cache;

import com.google.inject.Inject;
import javax.inject.Named;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;

public class AccountSettingsCacheTimerManager {
	
	private static final Logger logger = LoggerFactory.getLogger(AccountSettingsCacheTimerManager.class);

	private final EUMTaskScheduler taskScheduler;
	private final int activeAccountSettingsRefreshPeriodInMillis;
	private final EUMAccountSettingsCacheRefreshTimerTask accountSettingsCacheRefreshTimerTask;
	
	@Inject
	public AccountSettingsCacheTimerManager(@Named("accountSettingsCacheRefreshPeriodSeconds") int refreshPeriod,
			EUMTaskScheduler taskScheduler, EUMAccountSettingsCacheRefreshTimerTask accountSettingsCacheRefreshTimerTask) {
		this.taskScheduler = taskScheduler;
		this.accountSettingsCacheRefreshTimerTask = accountSettingsCacheRefreshTimerTask;
		// Converted to milliseconds with int arithmetic, so 60 seconds becomes 60000.
		this.activeAccountSettingsRefreshPeriodInMillis = refreshPeriod * 1000;
	}
	
	public void start() {
		// Passes the period in milliseconds and 0L along with the name and logger; the info line
		// is written only after scheduling returns.
		taskScheduler.scheduleThreadWithFixedDelay("Account setting Cache", accountSettingsCacheRefreshTimerTask, activeAccountSettingsRefreshPeriodInMillis, 0L, logger);
		logger.info("Initializing account-setting cache");
	}
}
