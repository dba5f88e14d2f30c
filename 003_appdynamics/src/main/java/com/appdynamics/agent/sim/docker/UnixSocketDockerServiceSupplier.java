/*
 * Guava supplier of DockerService objects: each get() builds a new UnixSocketDockerService from
 * the one injected ObjectMapper and UnixSocketHttpUtils, so every built service shares those two
 * instances.
 */
package com.appdynamics.agent.sim.docker;

import com.appdynamics.agent.sim.configuration.AgentConfig;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Supplier;
import com.google.inject.Inject;

class UnixSocketDockerServiceSupplier implements Supplier<DockerService> {


    private final ObjectMapper objectMapper;
    private final UnixSocketHttpUtils unixSocketHttpUtils;

    @Inject
    UnixSocketDockerServiceSupplier(@AgentConfig ObjectMapper objectMapper, UnixSocketHttpUtils unixSocketHttpUtils){
        this.objectMapper = objectMapper;
        this.unixSocketHttpUtils = unixSocketHttpUtils;
    }

    @Override
    public DockerService get() {
        return UnixSocketDockerService.builder()
            .objectMapper(objectMapper)
            .unixSocketHttpUtils(unixSocketHttpUtils)
            .build();
    }
}
