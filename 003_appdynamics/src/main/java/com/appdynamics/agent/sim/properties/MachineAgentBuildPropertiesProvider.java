/*
 * Reads the classpath resource /build.properties into an immutable string map that serves as one
 * of the initial machine-property sources. A missing resource is turned into a
 * FileNotFoundException so it takes the same IOException path as a read failure. That path logs a
 * warning and returns a one-entry map with the build-number key set to "unknown".
 */
package com.appdynamics.agent.sim.properties;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

/**
 * Provides build properties read from /build.properties.
 */
@Slf4j
class MachineAgentBuildPropertiesProvider implements Provider<Map<String, String>> {

    private static final String UNKNOWN_BUILD_NUMBER = "unknown";

    @Override
    public Map<String, String> get() {
        // Copying into an ImmutableMap keeps callers from changing the returned map.
        ImmutableMap.Builder<String, String> propertyBuilder = ImmutableMap.builder();
        propertyBuilder.putAll(getBuildProperties());

        return propertyBuilder.build();
    }

    private Map<String, String> getBuildProperties() {
        try (InputStream stream = getClass().getResourceAsStream("/build.properties")) {
            if (stream == null) {
                throw new FileNotFoundException("/build.properties");
            }
            Properties properties = new Properties();
            properties.load(stream);

            Map<String, String> propertyMap = new HashMap<String, String>();
            // stringPropertyNames keeps only entries whose key and value are both strings, so each
            // getProperty here returns a non-null string that ImmutableMap will accept.
            for (String propertyName : properties.stringPropertyNames()) {
                propertyMap.put(propertyName, properties.getProperty(propertyName));
            }

            return propertyMap;
        } catch (IOException e) {
            log.warn("Failed to read build properties");
            return Collections.singletonMap("AppDynamics|Agent|Build Number", UNKNOWN_BUILD_NUMBER);
        }
    }
}
