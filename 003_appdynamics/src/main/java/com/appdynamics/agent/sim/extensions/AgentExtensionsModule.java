/*
 * Guice module that connects the SIM extensions framework to the agent. configure() installs
 * scheduling and registers AgentServicesBindingsProvider as the source of extension bindings. It
 * then installs the extensions container, the REST-client and configuration bridges, and an
 * eagerly created configuration provider. The nested provider receives the agent's services once
 * from the agent injector and binds those same objects into any extension binder it is given, so
 * extensions share the agent's instances instead of getting copies.
 */
package com.appdynamics.agent.sim.extensions;

import com.appdynamics.agent.sim.configuration.AgentConfig;
import com.appdynamics.agent.sim.configuration.bootstrap.AgentHomeDir;
import com.appdynamics.agent.sim.configuration.bootstrap.BootstrapConfiguration;
import com.appdynamics.agent.sim.dmm.SimMachineIdSupplier;
import com.appdynamics.agent.sim.docker.DockerService;
import com.appdynamics.agent.sim.extensions.scheduling.ExtensionsSchedulingModule;
import com.appdynamics.agent.sim.k8s.K8sClient;
import com.appdynamics.agent.sim.k8s.K8sContainerTags;
import com.appdynamics.agent.sim.legacy.AccountKey;
import com.appdynamics.agent.sim.lightagent.LightAgentRegistry;
import com.appdynamics.agent.sim.lightagent.LightSystemAgentFactory;
import com.appdynamics.agent.sim.log.SimAgentRepLogger;
import com.appdynamics.agent.sim.log.SimAgentRepetitiveLogger;
import com.appdynamics.agent.sim.main.MachineAgentEnabledFeatures;
import com.appdynamics.agent.sim.metadata.MachineMetadata;
import com.appdynamics.agent.sim.tags.DefaultMachineTagsFactory;
import com.appdynamics.agent.sim.tags.GlobalTagsConfigsDecider;
import com.appdynamics.agent.sim.tags.MachineTags;
import com.appdynamics.sim.agent.extensions.api.HostId;
import com.appdynamics.sim.agent.extensions.api.events.EventsService;
import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.appdynamics.sim.agent.extensions.api.metrics.MetricsService;
import com.appdynamics.sim.common.rest.machines.SimMachinesAgentService;
import com.appdynamics.voltron.extensions.ExtensionBindingsProvider;
import com.appdynamics.voltron.extensions.ExtensionFrameworkBindingUtils;
import com.appdynamics.voltron.extensions.ExtensionsModule;
import com.appdynamics.voltron.extensions.bridges.configuration.ExtensionsConfigurationBridgeModule;
import com.appdynamics.voltron.extensions.bridges.rest.client.ExtensionsRestClientBridgeModule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableSet;
import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.singularity.ee.agent.systemagent.SystemAgent;

import java.util.concurrent.atomic.AtomicLong;

public class AgentExtensionsModule extends AbstractModule {

    /**
     * Name handed to ExtensionsModule below to identify the container the extensions run in.
     */
    public static final String SIM_EXTENSIONS_CONTAINER = "SimExtensions";

    @Override
    protected void configure() {
        install(new ExtensionsSchedulingModule());

        /*
        Bridges the agent services into the SIM extensions.
         */
        ExtensionFrameworkBindingUtils.bindExtensionBindingsProvider(binder())
                .to(AgentServicesBindingsProvider.class);
        install(new ExtensionsModule(SIM_EXTENSIONS_CONTAINER, true));
        // Only the REST client named "ControllerClient" is bridged into extensions; other client
        // names are not passed through.
        install(new ExtensionsRestClientBridgeModule(ImmutableSet.of("ControllerClient")));
        install(new ExtensionsConfigurationBridgeModule());

        /*
        Eagerly bind the configuration provider.
         */
        bind(ExtensionsConfigurationProvider.class).asEagerSingleton();

    }

    /**
     * Carries agent-side services into extensions. Adding a service takes three matching edits: a
     * field, a constructor parameter with the same qualifier as its agent binding, and a bind call
     * in configure.
     */
    private static class AgentServicesBindingsProvider implements ExtensionBindingsProvider {
        private final EventsService eventsService;
        private final MetricsService metricsService;
        private final MachineProperties machineProperties;
        private final MachineTags machineTags;
        private final GlobalTagsConfigsDecider globalTagsConfigsDecider;
        private final DefaultMachineTagsFactory defaultMachineTagsFactory;
        private final String hostId;
        private final BootstrapConfiguration bootstrapConfiguration;
        private final String machineAgentHomeDir;
        private final MachineMetadata machineMetaData;
        private final Supplier<DockerService> dockerServiceSupplier;

        private final SimAgentRepetitiveLogger simagentRepetitiveLogger;
        /**
         * The same cache object reaches the agent and every extension, so entries written by one
         * side are visible to all.
         */
        private final LoadingCache<String, AtomicLong> cache;
        private final Supplier<Long> supplier;
        /**
         * The provider is kept instead of its value, so the account key is resolved when an
         * extension asks for it, not once when this object is built.
         */
        private final Provider<Optional<String>> accountKeyProvider;
        private final SimMachinesAgentService simMachinesAgentService;
        private final SystemAgent systemAgent;
        private final LightSystemAgentFactory lightSystemAgentFactory;
        private final LightAgentRegistry lightAgentRegistry;
        private final SimMachineIdSupplier simMachineIdSupplier;
        private final K8sClient k8sClient;
        private final K8sContainerTags k8sContainerTags;
        private final ObjectMapper objectMapper;
        private final MachineAgentEnabledFeatures machineAgentEnabledFeatures;

        /**
         * Guice matches parameters by type and qualifier, not position. The parameter order
         * differs from the field order and only matters to direct callers. Any parameter without a
         * matching binding in the agent injector makes injector creation fail.
         */
        @Inject
        private AgentServicesBindingsProvider(EventsService eventsService, MetricsService metricsService,
                                              MachineProperties machineProperties, MachineTags machineTags,
                                              GlobalTagsConfigsDecider globalTagsConfigsDecider, DefaultMachineTagsFactory defaultMachineTagsFactory, @HostId String hostId,
                                              BootstrapConfiguration bootstrapConfiguration,
                                              @AgentHomeDir String machineAgentHomeDir, MachineMetadata machineMetaData,
                                              Supplier<DockerService> dockerServiceSupplier,
                                              SimAgentRepetitiveLogger simagentRepetitiveLogger,
                                              @SimAgentRepLogger LoadingCache<String, AtomicLong> cache,
                                              @SimAgentRepLogger Supplier<Long> supplier,
                                              @AccountKey Provider<Optional<String>> accountKeyProvider,
                                              SimMachinesAgentService simMachinesAgentService,
                                              SystemAgent systemAgent,
                                              SimMachineIdSupplier simMachineIdSupplier,
                                              LightSystemAgentFactory lightSystemAgentFactory,
                                              LightAgentRegistry lightAgentRegistry,
                                              K8sClient k8sClient,
                                              K8sContainerTags k8sContainerTags,
                                              @AgentConfig ObjectMapper objectMapper,
                                              MachineAgentEnabledFeatures machineAgentEnabledFeatures) {
            this.eventsService = eventsService;
            this.metricsService = metricsService;
            this.machineProperties = machineProperties;
            this.machineTags = machineTags;
            this.globalTagsConfigsDecider = globalTagsConfigsDecider;
            this.defaultMachineTagsFactory = defaultMachineTagsFactory;
            this.hostId = hostId;
            this.bootstrapConfiguration = bootstrapConfiguration;
            this.machineAgentHomeDir = machineAgentHomeDir;
            this.machineMetaData = machineMetaData;
            this.dockerServiceSupplier = dockerServiceSupplier;
            this.simagentRepetitiveLogger = simagentRepetitiveLogger;
            this.cache = cache;
            this.supplier = supplier;
            this.accountKeyProvider = accountKeyProvider;
            this.simMachinesAgentService = simMachinesAgentService;
            this.systemAgent = systemAgent;
            this.lightSystemAgentFactory = lightSystemAgentFactory;
            this.simMachineIdSupplier = simMachineIdSupplier;
            this.lightAgentRegistry = lightAgentRegistry;
            this.k8sClient = k8sClient;
            this.k8sContainerTags = k8sContainerTags;
            this.objectMapper = objectMapper;
            this.machineAgentEnabledFeatures = machineAgentEnabledFeatures;
        }

        @Override
        public void configure(String extensionId, Binder extensionBinder) {
            extensionBinder.bind(EventsService.class).toInstance(eventsService);
            extensionBinder.bind(MetricsService.class).toInstance(metricsService);
            extensionBinder.bind(MachineProperties.class).toInstance(machineProperties);
            extensionBinder.bind(MachineTags.class).toInstance(machineTags);
            extensionBinder.bind(GlobalTagsConfigsDecider.class).toInstance(globalTagsConfigsDecider);
            extensionBinder.bind(DefaultMachineTagsFactory.class).toInstance(defaultMachineTagsFactory);
            // bindConstant makes the host id injectable as a String marked @HostId, the same way
            // the home directory is exposed just below through an ordinary String binding.
            extensionBinder.bindConstant().annotatedWith(HostId.class).to(hostId);
            extensionBinder.bind(BootstrapConfiguration.class).toInstance(bootstrapConfiguration);
            extensionBinder.bind(String.class).annotatedWith(AgentHomeDir.class).toInstance(machineAgentHomeDir);
            extensionBinder.bind(SimAgentRepetitiveLogger.class).toInstance(simagentRepetitiveLogger);
            extensionBinder.bind(MachineMetadata.class).toInstance(machineMetaData);
            // Generic types are erased at runtime, so the anonymous TypeLiteral subclass records
            // the full type Supplier<DockerService>; binding the raw Supplier class would not
            // match injection points that ask for the parameterised type.
            extensionBinder.bind(new TypeLiteral<Supplier<DockerService>>() {
            }).toInstance(dockerServiceSupplier);
            extensionBinder.bind(new TypeLiteral<LoadingCache<String, AtomicLong>>() {
            }).annotatedWith(SimAgentRepLogger.class).toInstance(cache);
            extensionBinder.bind(new TypeLiteral<Supplier<Long>>() {
            }).annotatedWith(SimAgentRepLogger.class).toInstance(supplier);
            extensionBinder.bind(new TypeLiteral<Optional<String>>() {
            }).annotatedWith(AccountKey.class).toProvider(accountKeyProvider);
            extensionBinder.bind(SimMachinesAgentService.class).toInstance(simMachinesAgentService);
            extensionBinder.bind(SystemAgent.class).toInstance(systemAgent);
            extensionBinder.bind(LightSystemAgentFactory.class).toInstance(lightSystemAgentFactory);
            extensionBinder.bind(SimMachineIdSupplier.class).toInstance(simMachineIdSupplier);
            extensionBinder.bind(LightAgentRegistry.class).toInstance(lightAgentRegistry);
            extensionBinder.bind(K8sClient.class).toInstance(k8sClient);
            extensionBinder.bind(K8sContainerTags.class).toInstance(k8sContainerTags);
            // Only the @AgentConfig-qualified ObjectMapper is exposed; extensions asking for a
            // plain ObjectMapper do not get this instance from here.
            extensionBinder.bind(ObjectMapper.class).annotatedWith(AgentConfig.class).toInstance(objectMapper);
            extensionBinder.bind(MachineAgentEnabledFeatures.class).toInstance(machineAgentEnabledFeatures);
        }
    }
}
