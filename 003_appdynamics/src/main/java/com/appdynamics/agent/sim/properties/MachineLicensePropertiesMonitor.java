/*
 * Polls the CPU counts used for licensing every 30 seconds and pushes them into the shared
 * MachineProperties. On start it takes an initial reading from the provider and schedules itself
 * on the system scheduler, with the first run delayed by one interval. Stop cancels the task and
 * clears the stored reading, both under the same lock so start and stop cannot interleave. Each
 * run compares the fresh virtual CPU count with the stored one and replaces and logs the reading
 * only when it differs. It then writes the vCPU, logical and physical counts through
 * updateProperty.
 */
package com.appdynamics.agent.sim.properties;

import com.appdynamics.agent.sim.properties.MachineLicensePropertiesProvider.LicenseCpuInfo;
import com.appdynamics.agent.sim.scheduling.annotations.SystemScheduler;
import com.appdynamics.sim.agent.extensions.api.machines.MachineProperties;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MachineLicensePropertiesMonitor implements Runnable {
    private static final long MACHINE_LICENSE_UPDATE_INTERVAL_MILLIS = 30000L;
    /**
     * Guards start and stop only; run never takes it and reads the volatile fields directly.
     */
    private final Object lock = new Object[0];

    private final ScheduledExecutorService scheduler;

    private final MachineProperties machineProperties;

    private final MachineLicensePropertiesProvider propertiesProvider;

    private volatile ScheduledFuture<?> future;

    /**
     * The last reading that was logged; it is only replaced when the virtual count changes, so a
     * change in the logical or physical count alone keeps the older values.
     */
    private volatile LicenseCpuInfo licenseCpuInfo;


    @Inject
    MachineLicensePropertiesMonitor(@SystemScheduler ScheduledExecutorService scheduler, MachineProperties machineProperties,
            @MonitoredMachineProperties MachineLicensePropertiesProvider propertiesProvider) {
        this.scheduler = scheduler;
        this.machineProperties = machineProperties;
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public void run() {
        try {
            final LicenseCpuInfo latestCpuInfo = propertiesProvider.getLicenseCpuInfo();
            if (licenseCpuInfo.getVirtualCpuCount() != latestCpuInfo.getVirtualCpuCount()) {
                licenseCpuInfo = latestCpuInfo;
                log.info("Detected new Virtual CPU Count: {}", licenseCpuInfo.getVirtualCpuCount());
                log.info("Detected new Logical CPU Count: {}", licenseCpuInfo.getLogicalCpuCount());
                log.info("Detected new Physical CPU Count: {}", licenseCpuInfo.getPhysicalCoreCount());
            }

            final ImmutableMap.Builder<String, String> propertyBuilder = ImmutableMap.builder();
            propertiesProvider.populateCpuInfoProperties(propertyBuilder, licenseCpuInfo);

            // Properties are rewritten on every run, changed or not, and they always come from the
            // stored reading rather than from latestCpuInfo.
            propertyBuilder.build().forEach((k, v) -> machineProperties.updateProperty(k, v));
        } catch (Exception e) {
            log.error("Error while running monitor", e);
        }
    }

    @PostConstruct
    private void start() {
        synchronized (lock) {
            try {
                if (licenseCpuInfo == null) {
                    licenseCpuInfo = propertiesProvider.getLicenseCpuInfo();
                }
                if (future == null) {
                    log.debug("Scheduling monitor to run every {} milliseconds", MACHINE_LICENSE_UPDATE_INTERVAL_MILLIS);
                    future = scheduler.scheduleAtFixedRate(this,
                            MACHINE_LICENSE_UPDATE_INTERVAL_MILLIS,
                            MACHINE_LICENSE_UPDATE_INTERVAL_MILLIS,
                            TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {
                log.error("Error in scheduling monitor", e);
            }
        }
    }

    @PreDestroy
    private void stop() {
        synchronized (lock) {
            log.debug("Stopping monitor.");
            if (future != null) {
                future.cancel(true);
                future = null;
            }
            licenseCpuInfo = null;
        }
    }

}
