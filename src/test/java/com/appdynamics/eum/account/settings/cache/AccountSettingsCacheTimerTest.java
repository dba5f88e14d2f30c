/*
 * Drives AccountSettingsCache through Guice, with a plain in-memory setting store bound in place
 * of the host's, so the test can change settings and watch the timer carry them into the cache.
 * Settings are written before the timer manager starts. The test polls until the first refresh
 * lands, then checks a flag, a list, a float and an unparsable value. It then deletes a setting
 * and polls until the refresh drops it. The scheduler is shut down in a finally block so its
 * threads don't outlive the test.
 */
package com.appdynamics.eum.account.settings.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Optional;

import org.junit.Test;

import com.appdynamics.eum.account.settings.AccountSettings;
import com.appdynamics.eum.account.settings.store.AccountSettingStore;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;
import com.appdynamics.example.ServerExample;
import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The account settings cache refreshed by its timer from the store the host hands in.
 */
public class AccountSettingsCacheTimerTest {

    @Test
    public void flagsAndTypedSettingsFollowTheStore() throws Exception {
        AccountSettingStore store = new ServerExample.PlainAccountSettingStore();
        Injector injector = Guice.createInjector(new AccountSettingsCacheModule(1),
                binder -> binder.bind(AccountSettingStore.class).toInstance(store));
        store.setAnAccountSetting("acme", AccountSettings.ACCOUNT_LEVEL_METRICS, "T");
        // A comma-separated list; the checks below show how its entries are matched.
        store.setAnAccountSetting("acme", AccountSettings.CRASH_REPORTING_DISABLE, "k1, k2");
        store.setAnAccountSetting("acme", AccountSettings.RTA_SAMPLING_RATE, "0.25");
        // Not a number, so the typed getter below yields empty instead of failing.
        store.setAnAccountSetting("acme", AccountSettings.USER_JOURNEY_NODE_CAP, "many");
        AccountSettingsCache cache = injector.getInstance(AccountSettingsCache.class);
        // Started only after all four settings are stored, so the first refresh can bring them in
        // together.
        injector.getInstance(AccountSettingsCacheTimerManager.class).start();
        try {
            // Polls every 100 ms for at most 50 rounds, about five seconds, and stops as soon as a
            // refresh shows the flag.
            for (int i = 0; i < 50 && !cache.accountLevelMetricsEnabled("acme"); i++) {
                Thread.sleep(100);
            }
            assertTrue(cache.accountLevelMetricsEnabled("acme"));
            assertTrue(cache.isCrashReportingDisabled("acme", "k2"));
            // The stored list is "k1, k2": "k2" matches but " k2" with a leading space does not,
            // so entries are compared without the spaces around the commas.
            assertFalse(cache.isCrashReportingDisabled("acme", " k2"));
            // Settings belong to one account; an account with none has no keys disabled.
            assertFalse(cache.isCrashReportingDisabled("other", "k2"));
            AccountSettings acme = cache.settingForAccount("acme").get();
            // "0.25" is parsed to a Float and wrapped in an Optional.
            assertEquals(Optional.of(0.25f), acme.getRtaSamplingRate());
            assertEquals(Optional.empty(), acme.getUserJourneyNodeCap());

            store.deleteAccountSetting("acme", AccountSettings.ACCOUNT_LEVEL_METRICS);
            // The same five-second poll, now waiting for the deleted flag to read as off.
            for (int i = 0; i < 50 && cache.accountLevelMetricsEnabled("acme"); i++) {
                Thread.sleep(100);
            }
            assertFalse(cache.accountLevelMetricsEnabled("acme"));
        } finally {
            // Stops the timer's scheduler even when an assertion fails.
            injector.getInstance(EUMTaskScheduler.class).shutdown();
        }
    }

}
