/*
 * Asks the Docker engine for a container's processes over the unix socket. It sends GET
 * /containers/{id}/top, parses the JSON with the ObjectMapper into ContainerProcessDto, and lets
 * ContainerProcessDtoFactory turn that into ContainerProcess rows. Lombok's @Builder supplies both
 * collaborators.
 */
package com.appdynamics.agent.sim.docker;

import com.appdynamics.agent.sim.docker.model.ContainerProcess;
import com.appdynamics.agent.sim.docker.model.ContainerProcessDto;
import com.appdynamics.agent.sim.docker.model.ContainerProcessDtoFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import lombok.Builder;

/**
 * Asks the Docker engine on its unix socket.
 */
@Builder
class UnixSocketDockerService implements DockerService {
    /**
     * The ps columns ContainerProcessDtoFactory reads: PID, %CPU and COMMAND.
     */
    private static final String TOP_PS_ARGS = "-o pid,%cpu,command";

    private final ObjectMapper objectMapper;
    private final UnixSocketHttpUtils unixSocketHttpUtils;

    @Override
    public List<ContainerProcess> getContainerProcesses(String containerId) {
        // URLEncoder uses form encoding: an id containing "/" becomes "%2F", and the ps arguments
        // become "-o+pid%2C%25cpu%2Ccommand".
        Optional<String> json = unixSocketHttpUtils.getResponseForRequestedUrl(UnixSocketHttpUtils.GET_METHOD,
                "/containers/" + URLEncoder.encode(containerId, StandardCharsets.UTF_8) + "/top?ps_args="
                        + URLEncoder.encode(TOP_PS_ARGS, StandardCharsets.UTF_8));
        // When no reply text is available, the method returns an empty list instead of throwing.
        if (!json.isPresent()) {
            return Collections.emptyList();
        }
        try {
            return new ContainerProcessDtoFactory()
                    .convertToContainerProcesses(objectMapper.readValue(json.get(), ContainerProcessDto.class));
        } catch (IOException e) {
            // getContainerProcesses declares no checked exception, so a JSON parse failure is
            // rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
