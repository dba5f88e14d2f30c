package com.appdynamics.agent.sim.extensions;

/**
 * Created eagerly with the agent's extensions; the configuration reaches each extension's listeners through the extension framework. No project code calls a member of it.
 */
public class ExtensionsConfigurationProvider {
}
