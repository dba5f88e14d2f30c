// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions.bridges.rest.client;

import com.google.common.collect.ImmutableSet;
import com.google.inject.AbstractModule;

/**
 * Stand-in for the machine agent's extension framework (a host program that can't be had): would
 * hand the agent's named REST clients to extensions. The stand-in agent has no controller to talk
 * to, so it binds nothing.
 */
public class ExtensionsRestClientBridgeModule extends AbstractModule {
    public ExtensionsRestClientBridgeModule(ImmutableSet<String> clientNames) {
    }
}
