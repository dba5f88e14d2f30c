/*
 * Runs a set of injected module initializers one after another, logging each module name and then
 * handing the same Guice injector to each.
 */
package com.appdynamics.eum.initializer;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Set;

@Singleton
public class ModuleInitializationManager {


    private static final Logger logger = LoggerFactory.getLogger(ModuleInitializationManager.class);

    private final Set<ModuleInitializer> moduleInitializers;

    @Inject
    public ModuleInitializationManager(Set<ModuleInitializer> moduleInitializers) {
        this.moduleInitializers = moduleInitializers;
    }

    public void initializeModules(Injector guice) {
        // Order follows the injected Set's iteration order. An exception from one initializer ends
        // the loop and leaves later ones uninitialized.
        for (ModuleInitializer moduleInitializer : moduleInitializers) {
            logger.info("Initializing " + moduleInitializer.getModuleName());
            moduleInitializer.initializeModule(guice);
        }
    }

    public interface ModuleInitializer {
        // The name is used only for logging purposes
        String getModuleName();

        void initializeModule(Injector guice);
    }
}
