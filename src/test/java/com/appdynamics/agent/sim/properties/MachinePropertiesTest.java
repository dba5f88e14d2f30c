/*
 * Checks the MachineProperties instance from the agent's injector: values seeded at startup,
 * values added with updateProperty, expiry set through a system property, and the licence monitor
 * that rewrites the CPU counts. Expected CPU counts come from OSHI's SystemInfo at assertion time,
 * so the tests follow whatever machine runs them. The after-method clears the expiry property,
 * since a system property set in one test would otherwise stay in force for later tests in the
 * same JVM.
 */
package com.appdynamics.agent.sim.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.appdynamics.voltron.test.utils.HttpUtils;
import com.singularity.ee.agent.systemagent.SystemAgent;
import com.singularity.ee.agent.systemagent.TestAgents;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oshi.SystemInfo;

/**
 * Machine properties and licence CPU counts as the machine agent stand-in's injector gives them.
 */
public class MachinePropertiesTest {
    /**
     * Set before the agent starts in the expiry test and cleared after every test.
     */
    private static final String EXPIRATION_PROPERTY = "appdynamics.machine.agent.machinePropertyExpirationInterval";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SystemAgent agent;

    @After
    public void stopAgent() {
        agent.stop();
        System.clearProperty(EXPIRATION_PROPERTY);
    }

    @Test
    public void propertiesAreSeededFromTheProvidersAndUpdated() throws Exception {
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail());
        MachineProperties properties = agent.getInjector().getInstance(MachineProperties.class);

        properties.updateProperty("Custom|Rack", "r1");

        Map<String, String> map = properties.toMap();
        // The build number is seeded at start but, as the expiry test shows, it can lapse, unlike
        // the install directory.
        assertEquals("1.0-SNAPSHOT", map.get("AppDynamics|Agent|Build Number"));
        assertEquals(folder.getRoot().toString(), map.get("AppDynamics|Agent|Install Directory"));
        assertEquals(System.getProperty("os.name"), map.get("OS|Name"));
        assertTrue(map.containsKey("Machine Type"));
        assertTrue(map.containsKey("Hostname"));
        assertEquals(String.valueOf(logicalProcessors()), map.get("vCPU"));
        assertEquals("r1", map.get("Custom|Rack"));
    }

    @Test
    public void expiredPropertiesAreDroppedButPermanentOnesStay() throws Exception {
        // The 1500 ms sleep below is meant to outlast this interval of "1", so it only works if
        // that unit is no longer than a second.
        System.setProperty(EXPIRATION_PROPERTY, "1");
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail());
        MachineProperties properties = agent.getInjector().getInstance(MachineProperties.class);
        properties.updateProperty("Custom|Rack", "r1");

        Thread.sleep(1500);

        Map<String, String> map = properties.toMap();
        assertFalse(map.containsKey("Custom|Rack"));
        // The seeded build number lapses like the custom entry, while the install directory stays
        // permanent.
        assertFalse(map.containsKey("AppDynamics|Agent|Build Number"));
        assertEquals(folder.getRoot().toString(), map.get("AppDynamics|Agent|Install Directory"));
    }

    @Test
    public void licenceMonitorIsScheduledEvery30sAndRefreshesTheCpuCounts() throws Exception {
        agent = TestAgents.start(folder, HttpUtils.findFreePortOrFail());
        MachineLicensePropertiesMonitor monitor = agent.getInjector().getInstance(MachineLicensePropertiesMonitor.class);
        MachineProperties properties = agent.getInjector().getInstance(MachineProperties.class);
        // The schedule can only be seen through the private field "future", read by reflection, so
        // renaming that field breaks this test.
        Field future = MachineLicensePropertiesMonitor.class.getDeclaredField("future");
        future.setAccessible(true);
        ScheduledFuture<?> scheduled = (ScheduledFuture<?>) future.get(monitor);
        assertNotNull(scheduled);
        // A remaining delay of at most 30000 ms shows the next run is due within the 30 s period.
        assertTrue(scheduled.getDelay(TimeUnit.MILLISECONDS) <= 30000);

        // vCPU is overwritten with a wrong value so that the assertion can show run() writes the
        // real count back.
        properties.updateProperty("vCPU", "0");
        monitor.run();

        assertEquals(String.valueOf(logicalProcessors()), properties.toMap().get("vCPU"));
        assertEquals(String.valueOf(new SystemInfo().getHardware().getProcessor().getPhysicalProcessorCount()),
                properties.toMap().get("Processor|Physical Core Count"));
    }

    private static int logicalProcessors() {
        return new SystemInfo().getHardware().getProcessor().getLogicalProcessorCount();
    }
}
