/*
 * Immutable value holding one container process's pid, CPU percentage and command as strings; any
 * may be null, and equality compares all three.
 */
package com.appdynamics.agent.sim.docker.model;

import com.appdynamics.voltron.utils.annotations.Nullable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@Builder
public class ContainerProcess {

    @Nullable
    private final String pid;

    @Nullable
    private final String pctCpu;

    @Nullable
    private final String command;
}
