/*
 * Immutable value with Lombok getters, toString and an all-field constructor whose parameters
 * follow the field order below.
 */
package com.appdynamics.eum.urls;

import org.eclipse.jetty.util.MultiMap;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * The parts of a page URL.
 */
@Getter
@ToString
@AllArgsConstructor
public class PageUrl {
    private final String protocol;
    private final String domainAndPort;
    private final String domain;
    private final String port;
    private final String path;
    /**
     * Query parameters by name, each able to hold several values.
     */
    private final MultiMap<String> query;
    private final String anchor;
}
