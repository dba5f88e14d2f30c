// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions;

import com.appdynamics.voltron.configuration.ConfigurationClientModule.ListenerBinding;
import com.appdynamics.voltron.configuration.ConfigurationListener;
import com.appdynamics.voltron.extensions.api.ExtensionModule;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

/**
 * Stand-in for the machine agent's extension framework (a host program that can't be had): the
 * extensions' injectors, and the delivery of named configurations to their listeners.
 */
@Slf4j
public class ExtensionsContainer {
    private static final String SCANNED_PACKAGE = "com/appdynamics/";
    private static final TypeLiteral<Set<ListenerBinding>> LISTENER_BINDINGS = new TypeLiteral<Set<ListenerBinding>>() {
    };

    private final String name;
    private final boolean enabled;
    private final Map<String, Injector> extensions = new LinkedHashMap<>();
    private final ObjectMapper objectMapper = new ObjectMapper();

    ExtensionsContainer(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Inject
    void start(ExtensionBindingsProvider bindingsProvider, Lifecycle lifecycle) throws IOException {
        if (!enabled) {
            return;
        }
        for (Class<?> moduleClass : findExtensionModules()) {
            String extensionId = moduleClass.getSimpleName();
            log.info("{}: loading extension {}", name, extensionId);
            Module module = (Module) newInstance(moduleClass);
            extensions.put(extensionId, Guice.createInjector(lifecycle,
                    binder -> bindingsProvider.configure(extensionId, binder), module));
        }
    }

    /**
     * Hands the configuration to every listener bound to its name, read as the listener's type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyConfiguration(String configName, JsonNode config) {
        for (Injector injector : extensions.values()) {
            Binding<Set<ListenerBinding>> bindings = injector.getExistingBinding(Key.get(LISTENER_BINDINGS));
            if (bindings == null) {
                continue;
            }
            for (ListenerBinding binding : bindings.getProvider().get()) {
                if (binding.getConfigName().equals(configName)) {
                    ConfigurationListener listener = injector.getInstance(binding.getListenerClass());
                    listener.apply(configName, objectMapper.convertValue(config, binding.getConfigType()));
                }
            }
        }
    }

    private static List<Class<?>> findExtensionModules() throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<String> classFiles = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources(SCANNED_PACKAGE))) {
            if ("jar".equals(url.getProtocol())) {
                ((JarURLConnection) url.openConnection()).getJarFile().stream()
                        .map(entry -> entry.getName()).forEach(classFiles::add);
            } else {
                Path root = toPath(url).getParent().getParent();
                try (Stream<Path> files = Files.walk(toPath(url))) {
                    files.map(file -> root.relativize(file).toString().replace('\\', '/')).forEach(classFiles::add);
                }
            }
        }
        List<Class<?>> modules = new ArrayList<>();
        for (String classFile : classFiles.stream().filter(f -> f.endsWith(".class")).distinct()
                .collect(Collectors.toList())) {
            try {
                Class<?> type = Class.forName(classFile.substring(0, classFile.length() - 6).replace('/', '.'),
                        false, loader);
                if (type.isAnnotationPresent(ExtensionModule.class)) {
                    modules.add(type);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                log.trace("Skipping {}", classFile, e);
            }
        }
        return modules;
    }

    private static Path toPath(URL url) {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create extension module " + type.getName(), e);
        }
    }
}
