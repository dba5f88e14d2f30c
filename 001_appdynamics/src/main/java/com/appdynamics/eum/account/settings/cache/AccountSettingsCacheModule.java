/*
 * Guice module that adds AccountSettingsCacheTask to the set of TimersManagerJob bindings and
 * publishes the constructor's refresh period, in seconds, under the name that the task and
 * AccountSettingsCacheTimerManager inject.
 */
package com.appdynamics.eum.account.settings.cache;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.appdynamics.eumcloud.util.async.TimersManagerJob;

public class AccountSettingsCacheModule extends AbstractModule {

    private final int accountSettingsCacheRefreshPeriodSeconds;

    public AccountSettingsCacheModule(int accountSettingsCacheRefreshPeriodSeconds) {
        this.accountSettingsCacheRefreshPeriodSeconds = accountSettingsCacheRefreshPeriodSeconds;
    }

    @Override
    protected void configure() {
        Multibinder<TimersManagerJob> timersManagerJobBinder = Multibinder.newSetBinder(binder(), TimersManagerJob.class);
        timersManagerJobBinder.addBinding().to(AccountSettingsCacheTask.class);
    }

    @Provides
    @Named("accountSettingsCacheRefreshPeriodSeconds")
    public int getRefreshPeriod() {
        return accountSettingsCacheRefreshPeriodSeconds;
    }
}
