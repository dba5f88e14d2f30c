package com.appdynamics.agent.sim.docker;

import com.appdynamics.agent.sim.docker.model.ContainerProcess;

import java.util.List;

/**
 * The Docker engine as the agent asks it about containers.
 */
public interface DockerService {
    /**
     * The processes running in the container with the given id or name.
     */
    List<ContainerProcess> getContainerProcesses(String containerId);
}
