/*
 * Measures processor counts for licensing and turns them into three string properties.
 * getLicenseCpuInfo picks a backend: Sigar on AIX, OSHI elsewhere, and Sigar again as the fallback
 * when the first attempt throws. get runs that measurement once, logs it and returns the vCPU,
 * logical-core and physical-core entries, or an empty map if the measurement fails. The monitor
 * calls getLicenseCpuInfo and populateCpuInfoProperties directly for its periodic refresh. The
 * protected hooks for the OS check, the Sigar proxy and the hardware layer can be overridden to
 * supply fixed readings.
 */
package com.appdynamics.agent.sim.properties;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.SystemUtils;
import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.SigarProxy;
import org.hyperic.sigar.SigarProxyCache;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;

@Slf4j
public class MachineLicensePropertiesProvider implements Provider<Map<String, String>> {

    @VisibleForTesting
    protected LicenseCpuInfo getLicenseCpuInfo() throws Exception {
        LicenseCpuInfo result;
        // A failure in the Sigar path on AIX also lands in the catch, so Sigar is tried a second
        // time there; an exception from that second call propagates to the caller.
        try {
            if (isOsAix()) {
                log.trace("Detected OS is AIX. Using Sigar");
                result = getSigarBasedLicenseCpuInfo();
            } else {
                result = getOshiBasedLicenseCpuInfo();
            }
        } catch (Exception e) {
            log.warn("Error in fetching of CPU Info. Fall back to Sigar due to \"{}\"", e.getMessage());
            log.debug("Fall back exception", e);
            result = getSigarBasedLicenseCpuInfo();
        }

        return result;
    }

    @VisibleForTesting
    protected LicenseCpuInfo getSigarBasedLicenseCpuInfo() throws SigarException {
        final SigarProxy sigarProxy = getSigarProxy();
        final CpuInfo[] cpuInfos = sigarProxy.getCpuInfoList();
        if (cpuInfos != null) {
            // Only the first CpuInfo entry is read: Sigar's total sockets become the physical
            // count, and total cores fill both the logical and the virtual counts.
            final LicenseCpuInfo licenseCpuInfo = new LicenseCpuInfo(cpuInfos[0].getTotalSockets(),
                    cpuInfos[0].getTotalCores(),
                    /* Don't know exact, best guess is cores number */
                    cpuInfos[0].getTotalCores()
            );

            log.trace("Sigar based output: {}", licenseCpuInfo);
            return licenseCpuInfo;
        }

        // A null list is reported as an unsupported operation, which getLicenseCpuInfo passes on
        // and get turns into an empty map.
        throw new UnsupportedOperationException("Error in fetching CPU Info");
    }

    @VisibleForTesting
    protected LicenseCpuInfo getOshiBasedLicenseCpuInfo() {
        final HardwareAbstractionLayer hal = getHardwareAbstractionLayer();
        // The OSHI physical processor count becomes the physical value and the logical count fills
        // both logical and virtual; for example, 4 physical and 8 logical processors give 4, 8, 8.
        final LicenseCpuInfo licenseCpuInfo = new LicenseCpuInfo(hal.getProcessor().getPhysicalProcessorCount(),
                hal.getProcessor().getLogicalProcessorCount(),
                hal.getProcessor().getLogicalProcessorCount()
        );

        log.trace("Oshi based output: {}", licenseCpuInfo);

        return licenseCpuInfo;
    }

    @VisibleForTesting
    protected SigarProxy getSigarProxy() {
        // Each call creates a new caching proxy instead of reusing one.
        return SigarProxyCache.newInstance();
    }

    @VisibleForTesting
    protected HardwareAbstractionLayer getHardwareAbstractionLayer() {
        // A fresh SystemInfo is built for every reading.
        final SystemInfo si = new SystemInfo();
        final HardwareAbstractionLayer hal = si.getHardware();
        return hal;
    }

    @VisibleForTesting
    protected boolean isOsAix() {
        return SystemUtils.IS_OS_AIX;
    }

    @Override
    public Map<String, String> get() {
        final ImmutableMap.Builder<String, String> propertyBuilder = ImmutableMap.builder();
        try {
            final LicenseCpuInfo licenseCpuInfo = getLicenseCpuInfo();
            log.info("Detected Virtual CPU Count: {}", licenseCpuInfo.virtualCpuCount);
            log.info("Detected Logical CPU Count: {}", licenseCpuInfo.logicalCpuCount);
            log.info("Detected Physical CPU Count: {}", licenseCpuInfo.physicalCoreCount);

            populateCpuInfoProperties(propertyBuilder, licenseCpuInfo);
        } catch (Exception e) {
            log.error("Could not get license related properties. Unsupported Operation System", e);
        }

        return propertyBuilder.build();
    }

    @VisibleForTesting
    protected void populateCpuInfoProperties(ImmutableMap.Builder<String, String> propertyBuilder, LicenseCpuInfo licenseCpuInfo) {
        // These keys and decimal string values are the same ones the monitor later overwrites; for
        // example, a virtual count of 8 is stored as vCPU -> "8".
        propertyBuilder.put("vCPU", String.valueOf(licenseCpuInfo.virtualCpuCount));
        propertyBuilder.put("Processor|Logical Core Count", String.valueOf(licenseCpuInfo.logicalCpuCount));
        propertyBuilder.put("Processor|Physical Core Count", String.valueOf(licenseCpuInfo.physicalCoreCount));
    }

    /**
     * Immutable holder of the three counts; the monitor compares only the virtual count.
     */
    static class LicenseCpuInfo {
        private final int physicalCoreCount;
        private final int logicalCpuCount;
        private final int virtualCpuCount;

        public LicenseCpuInfo(int physicalCoreCount, int logicalCpuCount, int vCPU) {
            this.physicalCoreCount = physicalCoreCount;
            this.logicalCpuCount = logicalCpuCount;
            this.virtualCpuCount = vCPU;
        }

        public int getPhysicalCoreCount() {
            return physicalCoreCount;
        }

        public int getLogicalCpuCount() {
            return logicalCpuCount;
        }

        public int getVirtualCpuCount() {
            return virtualCpuCount;
        }

        @Override
        public String toString() {
            return "LicenseCpuInfo{" +
                    "physicalCoreCount=" + physicalCoreCount +
                    ", logicalCpuCount=" + logicalCpuCount +
                    ", virtualCpuCount=" + virtualCpuCount +
                    '}';
        }
    }
}
