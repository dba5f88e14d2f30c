package com.appdynamics.agent.sim.docker;

import com.google.common.base.Supplier;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;

import feign.codec.ErrorDecoder;

/**
 * Binds the Docker engine client over a unix socket. The engine's URL is the host's
 * {@code @DockerEngine Supplier<String>}.
 */
public class DockerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(UnixSocketFactory.class).to(JunixsocketUnixSocketFactory.class);
        bind(ErrorDecoder.class).annotatedWith(DockerFeign.class).to(ErrorDecoder.Default.class);
        bind(new TypeLiteral<Supplier<DockerService>>() {
        }).to(UnixSocketDockerServiceSupplier.class);
    }
}
