// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.configuration;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;

import lombok.Value;

/**
 * Stand-in for the machine agent's configuration framework (a host program that can't be had): a
 * module that names which listener gets which configuration. ExtensionsContainer delivers them.
 */
public abstract class ConfigurationClientModule extends AbstractModule {

    @Override
    protected final void configure() {
        Multibinder.newSetBinder(binder(), ListenerBinding.class);
        configureListenersAndValidators();
    }

    protected abstract void configureListenersAndValidators();

    protected <T> ListenerBindingBuilder<T> bindConfigListener(String configName, Class<T> configType) {
        return listenerClass -> Multibinder.newSetBinder(binder(), ListenerBinding.class).addBinding()
                .toInstance(new ListenerBinding(configName, configType, listenerClass));
    }

    public interface ListenerBindingBuilder<T> {
        void to(Class<? extends ConfigurationListener<T>> listenerClass);
    }

    /**
     * The configuration named configName, read as configType, goes to the listener bound as
     * listenerClass.
     */
    @Value
    public static class ListenerBinding {
        String configName;
        Class<?> configType;
        Class<? extends ConfigurationListener<?>> listenerClass;
    }
}
