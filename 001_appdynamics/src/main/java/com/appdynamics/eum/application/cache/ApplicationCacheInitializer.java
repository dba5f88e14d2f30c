package com.appdynamics.eum.application.cache;

import com.appdynamics.eum.client.deps.com.google.inject.Injector;
import com.appdynamics.eum.client.deps.com.google.inject.Singleton;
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
