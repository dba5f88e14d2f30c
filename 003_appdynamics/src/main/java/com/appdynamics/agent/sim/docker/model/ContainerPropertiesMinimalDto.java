package com.appdynamics.agent.sim.docker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.FieldDefaults;

/**
 * This Minimal DTO contains a very small subset of the JSON data returned from Docker when one runs a command like
 * 'docker inspect' for a given container.
 */
@Data
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldDefaults(level= AccessLevel.PRIVATE)
public class ContainerPropertiesMinimalDto {
    /**
     * The builder, constructor and setter throw on a null id, but JSON with no "Id" key leaves it
     * null.
     */
    @NonNull
    @JsonProperty("Id")
    String containerId;

    @JsonProperty("Config")
    Config config;

    @Data
    @Builder
    @JsonIgnoreProperties(ignoreUnknown = true)
    @NoArgsConstructor(access = AccessLevel.PROTECTED)
    @AllArgsConstructor
    @FieldDefaults(level= AccessLevel.PRIVATE)
    public static class Config {
        @JsonProperty("Hostname")
        String hostName;
    }
}
