// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.configuration;

/**
 * Stand-in for the machine agent's configuration framework (a host program that can't be had):
 * receives each new value of a named configuration.
 */
public interface ConfigurationListener<T> {
    void apply(String configName, T config);
}
