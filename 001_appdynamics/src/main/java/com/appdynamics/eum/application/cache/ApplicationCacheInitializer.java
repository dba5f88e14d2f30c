/*
 * Fills the application cache with one direct refresh during module initialization, rather than
 * waiting for the timer task, whose first run is delayed by a full refresh period.
 */
package com.appdynamics.eum.application.cache;

import com.google.inject.Injector;
import com.google.inject.Singleton;
import com.appdynamics.eum.initializer.ModuleInitializationManager;

@Singleton
public class ApplicationCacheInitializer implements ModuleInitializationManager.ModuleInitializer {

    @Override
    public String getModuleName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void initializeModule(Injector injector) {
        injector.getInstance(ApplicationCache.class).refresh();
    }
}
