package com.appdynamics.agent.sim.docker.model;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

/**
 * The process data returned by Docker's API is an annoying array of arrays where one has to match the index of the
 * header value array with the process value array to get the actual data.
 * This is especially challenging when trying to convert to JSON objects (i.e. POJO).
 * <p>
 * This class converts a ContainerProcessDto (which will be used as the POJO) to a ContainerProcess which is more
 * sensible to work with.
 */
@NoArgsConstructor
public class ContainerProcessDtoFactory implements IContainerProcessDtoFactory {

    /**
     * Static cache: the first header seen fixes the column indices for every later conversion,
     * even if a later DTO has different titles. Tests reset it through the setter.
     */
    @VisibleForTesting
    @Setter(AccessLevel.PACKAGE) // For unit tests only.
    private static Map<String, Integer> headerMap;

    @Override
    public List<ContainerProcess> convertToContainerProcesses(@NotNull ContainerProcessDto containerProcessDto) {
        Map<String, Integer> propertyNameToIndexMap = buildOrReturnHeaderMap(containerProcessDto.getHeaderList());

        Integer pidIndex = propertyNameToIndexMap.get("PID");
        Integer cpuIndex = propertyNameToIndexMap.get("%CPU");
        Integer commandIndex = propertyNameToIndexMap.get("COMMAND");

        ImmutableList.Builder<ContainerProcess> containerProcesses = ImmutableList.builder();

        // A null process list throws NullPointerException.
        for(List<String> process : containerProcessDto.getProcessList()) {

            // A missing column gives ""; a row shorter than a cached index throws
            // IndexOutOfBoundsException.
            String pid = pidIndex != null ? process.get(pidIndex) : "";
            String cpu = cpuIndex != null ? process.get(cpuIndex) : "";
            String command = commandIndex != null ? process.get(commandIndex) : "";

            ContainerProcess newProcess = new ContainerProcess(pid, cpu, command);
            containerProcesses.add(newProcess);
        }

        return containerProcesses.build();

    }

    @VisibleForTesting
    static synchronized Map<String, Integer> buildOrReturnHeaderMap(@NonNull List<String> header) {
        if(headerMap != null) {
            return headerMap;
        }
        headerMap = buildMapFromHeader(header);
        return headerMap;

    }

    /**
     * Maps each title to its position, e.g. ["PID","%CPU","COMMAND"] gives PID→0, %CPU→1,
     * COMMAND→2. Duplicate titles make build() throw IllegalArgumentException.
     */
    private static Map<String, Integer> buildMapFromHeader(List<String> header) {
        ImmutableMap.Builder<String, Integer> mapBuilder = ImmutableMap.builder();

        for(int i = 0; i < header.size(); i++) {
           mapBuilder.put(header.get(i), i);
        }
        return mapBuilder.build();
    }
}
