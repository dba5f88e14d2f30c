// Stand-in for the machine agent host program, which can't be had (see README, Stand-ins).
package com.singularity.ee.agent.util;

/**
 * Stand-in for the machine agent's system information helper (part of a host program that can't
 * be had): the machine and the JVM as the JVM reports them.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    public static String getMachineInfo() {
        return String.format("os.name=%s os.arch=%s os.version=%s", System.getProperty("os.name"),
                System.getProperty("os.arch"), System.getProperty("os.version"));
    }

    public static String getVMInfo() {
        return String.format("java.vm.name=%s java.vm.vendor=%s java.version=%s", System.getProperty("java.vm.name"),
                System.getProperty("java.vm.vendor"), System.getProperty("java.version"));
    }
}
