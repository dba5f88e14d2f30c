// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions;

import com.google.inject.AbstractModule;

/**
 * Stand-in for the machine agent's extension framework (a host program that can't be had): loads
 * the extensions, each {@code @ExtensionModule} module found on the class path, into an injector
 * of its own, once the agent's injector is built. With enabled false no extension is loaded.
 */
public class ExtensionsModule extends AbstractModule {
    private final ExtensionsContainer container;

    public ExtensionsModule(String containerName, boolean enabled) {
        this.container = new ExtensionsContainer(containerName, enabled);
    }

    @Override
    protected void configure() {
        bind(ExtensionsContainer.class).toInstance(container);
        requestInjection(container);
    }
}
