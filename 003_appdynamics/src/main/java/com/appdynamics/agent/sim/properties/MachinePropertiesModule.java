/*
 * Wires the machine-property graph in Guice. A single MachineProperties instance is built by
 * MachinePropertiesProvider from a singleton expiring cache and two multibound sets of maps. The
 * initial set gathers build, default, machine-type, hostname and license properties, and the
 * permanent set holds the install properties. The license provider is also bound under
 * MonitoredMachineProperties for the monitor. The monitor is an eager singleton, so it is created
 * with the injector rather than on first use.
 */
package com.appdynamics.agent.sim.properties;

import com.appdynamics.agent.sim.registration.MachineAgentHostnameProvider;
import com.appdynamics.agent.sim.registration.MachineAgentMachineTypeProvider;
import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.google.common.cache.Cache;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.util.Map;

public class MachinePropertiesModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(MachineProperties.class).toProvider(MachinePropertiesProvider.class).in(Scopes.SINGLETON);
        bind(new TypeLiteral<Cache<String, String>>() {
        }).annotatedWith(MachinePropertyCache.class).toProvider(MachinePropertyCacheProvider.class).in(Scopes.SINGLETON);

        // Repeated newSetBinder calls with the same type and annotation return the same set, so
        // each addBinding adds one more map to it.
        Multibinder.newSetBinder(binder(), new TypeLiteral<Map<String, String>>() {
        }, InitialMachineProperties.class).addBinding().toProvider(MachineAgentBuildPropertiesProvider.class);
        Multibinder.newSetBinder(binder(), new TypeLiteral<Map<String, String>>() {
        }, InitialMachineProperties.class).addBinding().toProvider(MachineAgentDefaultPropertiesProvider.class);
        Multibinder.newSetBinder(binder(), new TypeLiteral<Map<String, String>>() {
        }, InitialMachineProperties.class).addBinding().toProvider(MachineAgentMachineTypeProvider.class);
        Multibinder.newSetBinder(binder(), new TypeLiteral<Map<String, String>>() {
        }, InitialMachineProperties.class).addBinding().toProvider(MachineAgentHostnameProvider.class);
        Multibinder.newSetBinder(binder(), new TypeLiteral<Map<String, String>>() {
        }, InitialMachineProperties.class).addBinding().toProvider(MachineLicensePropertiesProvider.class);
        Multibinder.newSetBinder(binder(), new TypeLiteral<Map<String, String>>() {
        }, PermanentMachineProperties.class).addBinding().toProvider(MachineAgentInstallPropertiesProvider.class);
        // Binding the class to itself under the annotation with singleton scope gives the monitor
        // one shared provider instance.
        bind(MachineLicensePropertiesProvider.class).annotatedWith(MonitoredMachineProperties.class).to(MachineLicensePropertiesProvider.class).in(Scopes.SINGLETON);
        bind(MachineLicensePropertiesMonitor.class).asEagerSingleton();

    }
}
