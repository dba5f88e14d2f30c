package com.appdynamics.agent.sim.docker.model;

import java.util.List;

/**
 * Turns Docker's process listing of a container into one ContainerProcess per row.
 */
public interface IContainerProcessDtoFactory {
    List<ContainerProcess> convertToContainerProcesses(ContainerProcessDto containerProcessDto);
}
