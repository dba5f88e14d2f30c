// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions;

import com.google.inject.Binder;

/**
 * Stand-in for the machine agent's extension framework (a host program that can't be had): what
 * the agent binds into each extension's injector.
 */
public interface ExtensionBindingsProvider {
    void configure(String extensionId, Binder extensionBinder);
}
