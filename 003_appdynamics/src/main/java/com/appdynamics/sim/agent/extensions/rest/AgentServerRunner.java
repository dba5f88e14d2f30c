/*
 * Runs an embedded Jetty server that serves the agent REST resources, and rebuilds it whenever a
 * new server configuration arrives. Each accepted configuration stops any running server and then
 * starts a fresh one, but only if that configuration is enabled. One lock guards the server handle
 * and the last applied configuration across apply and shutdown.
 */
package com.appdynamics.sim.agent.extensions.rest;

import com.appdynamics.sim.agent.extensions.api.events.EventsService;
import com.appdynamics.sim.agent.extensions.api.metrics.MetricsService;
import com.appdynamics.sim.agent.extensions.rest.exceptionmapper.JsonMappingExceptionMapper;
import com.appdynamics.voltron.configuration.ConfigurationListener;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;

import java.net.InetSocketAddress;
import java.util.Set;

import javax.annotation.PreDestroy;
import javax.ws.rs.core.Application;

import lombok.extern.slf4j.Slf4j;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * Runs a server that implements the Agent API methods so that the Agent and Extensions can report metrics and
 * events.
 */
@Slf4j
class AgentServerRunner implements ConfigurationListener<ServerConfiguration> {
    /**
     * The server starts out absent, so nothing listens until apply receives an enabled
     * configuration.
     */
    @Inject
    AgentServerRunner(MetricsService metricsService, EventsService eventsService) {
        this.metricsService = metricsService;
        this.eventsService = eventsService;
        this.serverOpt = Optional.absent();
    }

    /**
     * Shared by apply and stopServer. Java locks are reentrant, so the thread in apply can enter
     * stopServer's block again without blocking.
     */
    private final Object[] lock = new Object[] {};

    private final MetricsService metricsService;
    private final EventsService eventsService;
    private Optional<Server> serverOpt;
    /**
     * Stays null until the first configuration is applied, so the first non-null configuration
     * always triggers a start.
     */
    private ServerConfiguration prevConfig;

    @Override
    public void apply(String configName, ServerConfiguration configuration) {
        synchronized (this.lock) {
            log.debug("Applying {}", configuration);
            // Null configurations, and ones equal to the last applied one, are ignored, so
            // repeated identical updates never restart the server.
            if (configuration != null && !configuration.equals(this.prevConfig)) {
                try {
                    // The stop must come first, because startServer does nothing while a server is
                    // still held.
                    stopServer();
                    startServer(configuration);
                } catch (Exception exception) {
                    // A failure is only logged, and prevConfig is still updated below, so sending
                    // the same configuration again will not retry the restart.
                    log.warn("Could not restart the agent server to apply configuration change.", exception);
                }
                // keep a defensive copy of the applied configuration for comparison with later updates
                this.prevConfig = new ServerConfiguration(configuration.getEnabled(), configuration.getPort(),
                        configuration.getHost());
            }
        }
    }

    private void startServer(ServerConfiguration configuration) throws Exception {
        if (!serverOpt.isPresent()) {

            if (configuration.getEnabled()) {
                final Server server = buildServer(configuration);
                // The handle is recorded before start, so a server whose start throws is still
                // stopped by the next stopServer.
                this.serverOpt = Optional.of(server);
                log.debug("Starting internal server for agent API");
                server.start();
            } else {
                log.debug("Agent REST API disabled.");
            }
        }
    }

    /**
     * Also runs as the container's shutdown hook. It clears the handle only after stop returns
     * normally.
     */
    @PreDestroy
    private void stopServer() throws Exception {
        synchronized (lock) {
            if (serverOpt.isPresent()) {
                log.debug("Stopping internal server for agent API");
                serverOpt.get().stop();
                this.serverOpt = Optional.absent();
            }
        }
    }

    private Server buildServer(ServerConfiguration serverConfiguration) {
        log.info("Building API server to run on {}:{}", serverConfiguration.getHost(),
                serverConfiguration.getPort());
        final Server server =
                new Server(new InetSocketAddress(serverConfiguration.getHost(), serverConfiguration.getPort()));
        final ServletContextHandler servletContextHandler = new ServletContextHandler(server, "/", ServletContextHandler.SESSIONS);
        // The resources are supplied as singletons, so every request shares the one pair of
        // instances built from the injected services. The exception mapper is registered by class.
        final ServletContainer servletContainer = new ServletContainer(ResourceConfig.forApplication(new Application() {
            @Override
            public Set<Object> getSingletons() {
                return ImmutableSet.of(new AgentResource(metricsService, eventsService),
                        new AgentLegacyResource(metricsService, eventsService));
            }

            @Override
            public Set<Class<?>> getClasses() {
                return ImmutableSet.of(JsonMappingExceptionMapper.class);
            }
        }));

        ServletHolder servletHolder = new ServletHolder(servletContainer);
        // The servlet is mapped to every path, so Jersey routes each request, including /api/v1
        // and its subpaths, from the resources' annotations.
        servletContextHandler.addServlet(servletHolder, "/*");

        return server;
    }

    @VisibleForTesting
    protected ServerConfiguration getPrevConfig() {
        return this.prevConfig;
    }

}
