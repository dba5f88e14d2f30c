/*
 * Wires the tag components: the decider and the factory are eager singletons, MachineTags comes
 * from MachineTagsProvider once per injector, and the set binder declares the @InitialMachineTags
 * set so it resolves even when no module contributes to it.
 */
package com.appdynamics.agent.sim.tags;

import com.google.common.collect.SetMultimap;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.util.Map;

/**
 * Guice module for containing all tag logic to support machine tags
 *
 */
public class MachineTagsModule extends AbstractModule {

  @Override
  protected void configure() {
    bind(GlobalTagsConfigsDecider.class).asEagerSingleton();

    bind(MachineTags.class).toProvider(MachineTagsProvider.class).in(Scopes.SINGLETON);
    bind(DefaultMachineTagsFactory.class).asEagerSingleton();
    Multibinder.newSetBinder(binder(), new TypeLiteral<Map<MachineTagMapName, SetMultimap<String, String>>>(){}, InitialMachineTags.class);
  }
}
