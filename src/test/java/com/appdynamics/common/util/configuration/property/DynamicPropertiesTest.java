/*
 * Checks that dynamic properties re-read the shared Archaius configuration on every get(), so a
 * setProperty made after creation changes the value. That configuration is process-wide, which is
 * why the after-method clears both keys.
 */
package com.appdynamics.common.util.configuration.property;

import static org.junit.Assert.assertEquals;

import com.appdynamics.common.util.datetime.TimeUnitConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.netflix.config.ConfigurationManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class DynamicPropertiesTest {

    @After
    public void clear() {
        ConfigurationManager.getConfigInstance().clearProperty("test.dynamic.string");
        ConfigurationManager.getConfigInstance().clearProperty("test.dynamic.timeout");
    }

    @Test
    public void dynamicStringFollowsTheConfigurationWithoutBrackets() {
        // Brackets are stripped: the default "[a,b]" reads as "a,b", and a later "[c]" reads as
        // "c".
        DynamicString value = DynamicString.getDynamicString("test.dynamic.string", "[a,b]");
        assertEquals("a,b", value.get());

        ConfigurationManager.getConfigInstance().setProperty("test.dynamic.string", "[c]");
        assertEquals("c", value.get());
    }

    @Test
    public void timeUnitConfigurationFromAFactoryWrittenInJson() throws Exception {
        // Jackson builds the factory from only a property name and the default value's text.
        DynamicTimeUnitConfigurationFactory factory = new ObjectMapper().readValue(
                "{\"propertyName\": \"test.dynamic.timeout\", \"defaultValue\": \"30 SECONDS\"}",
                DynamicTimeUnitConfigurationFactory.class);
        DynamicTimeUnitConfiguration timeout = factory.getDynamicProperty(new ConfigurationProperties());
        assertEquals(new TimeUnitConfiguration(30, TimeUnit.SECONDS), timeout.get());

        // The unit is also accepted in lower case.
        ConfigurationManager.getConfigInstance().setProperty("test.dynamic.timeout", "5 minutes");
        assertEquals(new TimeUnitConfiguration(5, TimeUnit.MINUTES), timeout.get());

        // Text that does not parse falls back to the default of 30 SECONDS instead of failing.
        ConfigurationManager.getConfigInstance().setProperty("test.dynamic.timeout", "soon");
        assertEquals(new TimeUnitConfiguration(30, TimeUnit.SECONDS), timeout.get());
    }
}
