// Stand-in for the machine agent host program, which can't be had (see README, Stand-ins).
package com.singularity.ee.agent.systemagent;

import com.appdynamics.agent.sim.configuration.AgentConfig;
import com.appdynamics.agent.sim.configuration.bootstrap.AgentHomeDir;
import com.appdynamics.agent.sim.configuration.bootstrap.BootstrapConfiguration;
import com.appdynamics.agent.sim.docker.DockerEngine;
import com.appdynamics.agent.sim.docker.DockerModule;
import com.appdynamics.agent.sim.encryption.EncryptionModule;
import com.appdynamics.agent.sim.extensions.AgentExtensionsModule;
import com.appdynamics.agent.sim.legacy.AccountKey;
import com.appdynamics.agent.sim.log.SimAgentRepLogger;
import com.appdynamics.agent.sim.properties.MachinePropertiesModule;
import com.appdynamics.agent.sim.tags.MachineTagsModule;
import com.appdynamics.agent.sim.time.DefaultTicker;
import com.appdynamics.sim.agent.extensions.api.HostId;
import com.appdynamics.sim.agent.extensions.api.events.EventsService;
import com.appdynamics.sim.agent.extensions.api.metrics.MetricsService;
import com.appdynamics.sim.common.biz.shared.machines.AgentMonitorConfig;
import com.appdynamics.sim.common.biz.shared.machines.Features;
import com.appdynamics.voltron.extensions.ExtensionsContainer;
import com.appdynamics.voltron.extensions.Lifecycle;
import com.appdynamics.voltron.serialization.SimDtoSerializationModule;
import com.appdynamics.voltron.utils.annotations.Raw;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.TypeLiteral;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the machine agent host program (which can't be had). It builds the agent's injector
 * with AgentExtensionsModule and the agent's own modules, from a JSON settings file of its own
 * (host id, install directory, Docker engine URL, features, monitor config, bootstrap
 * configuration, and the named configurations under "configurations"), calls
 * {@code @PostConstruct}/{@code @PreDestroy}, hands each named configuration to its listeners, and
 * keeps what is reported to MetricsService and EventsService.
 */
public class SystemAgent {
    private final JsonNode settings;
    private final AgentServices services = new AgentServices();
    private final Lifecycle lifecycle = new Lifecycle();
    private final Injector injector;

    private SystemAgent(JsonNode settings) {
        this.settings = settings;
        this.injector = Guice.createInjector(lifecycle, new AgentExtensionsModule(), new MachinePropertiesModule(),
                new MachineTagsModule(), new DockerModule(), new EncryptionModule(), new HostModule());
    }

    public static SystemAgent start(File settingsFile) throws IOException {
        SystemAgent agent = new SystemAgent(new ObjectMapper().readTree(settingsFile));
        agent.settings.path("configurations").fields()
                .forEachRemaining(config -> agent.applyConfiguration(config.getKey(), config.getValue()));
        return agent;
    }

    /**
     * Hands a new value of the named configuration to its listeners, as the controller would.
     */
    public void applyConfiguration(String configName, JsonNode config) {
        injector.getInstance(ExtensionsContainer.class).applyConfiguration(configName, config);
    }

    public void stop() {
        lifecycle.stop();
    }

    public Injector getInjector() {
        return injector;
    }

    public AgentServices getServices() {
        return services;
    }

    private class HostModule extends AbstractModule {
        @Override
        protected void configure() {
            ObjectMapper objectMapper = SimDtoSerializationModule.buildObjectMapper();
            bind(SystemAgent.class).toInstance(SystemAgent.this);
            bind(MetricsService.class).toInstance(services);
            bind(EventsService.class).toInstance(services);
            bindConstant().annotatedWith(HostId.class).to(settings.path("hostId").asText());
            bindConstant().annotatedWith(AgentHomeDir.class).to(settings.path("agentHomeDir").asText());
            bind(ObjectMapper.class).annotatedWith(AgentConfig.class).toInstance(objectMapper);
            BootstrapConfiguration bootstrap =
                    objectMapper.convertValue(settings.path("bootstrap"), BootstrapConfiguration.class);
            bind(BootstrapConfiguration.class).toInstance(bootstrap);
            bind(BootstrapConfiguration.class).annotatedWith(Raw.class).toInstance(bootstrap);
            bind(Features.class).toInstance(objectMapper.convertValue(settings.path("features"), Features.class));
            bind(AgentMonitorConfig.class)
                    .toInstance(objectMapper.convertValue(settings.path("monitorConfig"), AgentMonitorConfig.class));
            bind(Ticker.class).annotatedWith(DefaultTicker.class).toInstance(Ticker.systemTicker());
            bind(new TypeLiteral<Supplier<String>>() {
            }).annotatedWith(DockerEngine.class).toInstance(Suppliers.ofInstance(settings.path("dockerUrl").asText()));
            bind(new TypeLiteral<Optional<String>>() {
            }).annotatedWith(AccountKey.class).toInstance(Optional.absent());
            bind(new TypeLiteral<LoadingCache<String, AtomicLong>>() {
            }).annotatedWith(SimAgentRepLogger.class)
                    .toInstance(CacheBuilder.newBuilder().build(CacheLoader.from(key -> new AtomicLong())));
            bind(new TypeLiteral<Supplier<Long>>() {
            }).annotatedWith(SimAgentRepLogger.class).toInstance(System::currentTimeMillis);
        }
    }
}
