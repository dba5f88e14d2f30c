package com.appdynamics.agent.sim.docker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A very minimal mapping of Docker's container process listing: the header titles and the process rows.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@AllArgsConstructor
public class ContainerProcessDto {
    /**
     * Column titles; a title's position is the index of its value in each process row.
     */
    @JsonProperty("Titles")
    private List<String> headerList;

    /**
     * One list per process, with values in the same order as the titles.
     */
    @JsonProperty("Processes")
    private List<List<String>> processList;
}
