/*
 * Binds the @SystemScheduler executor as a singleton. Every injection within one injector
 * therefore shares a single executor, which SystemSchedulerProvider creates on first use.
 */
package com.appdynamics.agent.sim.scheduling;

import com.appdynamics.agent.sim.scheduling.annotations.SystemScheduler;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Binds the agent's one system scheduler.
 */
public class SchedulingModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ScheduledExecutorService.class).annotatedWith(SystemScheduler.class)
                .toProvider(SystemSchedulerProvider.class).in(Scopes.SINGLETON);
    }
}
