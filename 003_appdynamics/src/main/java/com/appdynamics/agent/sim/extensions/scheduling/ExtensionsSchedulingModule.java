package com.appdynamics.agent.sim.extensions.scheduling;

import com.appdynamics.agent.sim.scheduling.SchedulingModule;
import com.google.inject.AbstractModule;

/**
 * Scheduling for the agent and its extensions: the agent's system scheduler.
 */
public class ExtensionsSchedulingModule extends AbstractModule {
    @Override
    protected void configure() {
        install(new SchedulingModule());
    }
}
