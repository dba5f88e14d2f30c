/*
 * A Guice module that creates the server runner eagerly when the injector is built. It registers
 * that runner as the listener for the configuration named by CONFIG_NAME, so each update to that
 * configuration is passed to its apply method.
 */
package com.appdynamics.sim.agent.extensions.rest;

import com.appdynamics.voltron.configuration.ConfigurationClientModule;
import com.appdynamics.voltron.extensions.api.ExtensionModule;
import com.google.inject.AbstractModule;

/**
 * Listens to config changes and starts an internal server that handles API calls
 */
@ExtensionModule
public class MachineAgentRestServiceModule extends AbstractModule {
    private static final String CONFIG_NAME = "agentServerConfig";

    @Override
    protected void configure() {
        bind(AgentServerRunner.class).asEagerSingleton();

        install(new ConfigurationClientModule() {
            @Override
            protected void configureListenersAndValidators() {
                bindConfigListener(CONFIG_NAME, ServerConfiguration.class).to(AgentServerRunner.class);
            }
        });
    }
}
