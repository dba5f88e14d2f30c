// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions;

import com.google.inject.Binder;
import com.google.inject.binder.LinkedBindingBuilder;

/**
 * Stand-in for the machine agent's extension framework (a host program that can't be had).
 */
public final class ExtensionFrameworkBindingUtils {
    private ExtensionFrameworkBindingUtils() {
    }

    public static LinkedBindingBuilder<ExtensionBindingsProvider> bindExtensionBindingsProvider(Binder binder) {
        return binder.bind(ExtensionBindingsProvider.class);
    }
}
