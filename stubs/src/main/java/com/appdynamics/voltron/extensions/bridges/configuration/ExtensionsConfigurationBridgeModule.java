// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions.bridges.configuration;

import com.google.inject.AbstractModule;

/**
 * Stand-in for the machine agent's extension framework (a host program that can't be had). In the
 * stand-in, ExtensionsContainer hands each named configuration to the extensions' listeners, so
 * this binds nothing.
 */
public class ExtensionsConfigurationBridgeModule extends AbstractModule {
}
