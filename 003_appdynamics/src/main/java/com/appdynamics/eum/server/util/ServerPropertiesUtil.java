package com.appdynamics.eum.server.util;

/**
 * Class for encapsulation of some configuration constants and instance specific flags,
 * read from system properties.
 */
public class ServerPropertiesUtil {
    /**
     * Read once at class load, with PROD as the default, so DEV holds only when the property is
     * exactly "DEV".
     */
    public final static boolean DEV = "DEV".equals(System.getProperty("eumcloud.mode", "PROD"));

    public final static boolean ON_PREMISE = "processor".equals(System.getProperty("EUM_COMPONENT", ""));

    /**
     * Minutes to wait after requesting a shutdown; 3 in PROD mode, otherwise 0.
     */
    public final static int SHUTDOWN_MAX_WAIT_MINS = "PROD".equals(System.getProperty("eumcloud.mode", "PROD")) ? 3 : 0;

    /**
     * eum component name
     */
    public final static String EUM_COMPONENT = System.getProperty("EUM_COMPONENT", "");

    public static boolean isDEV() {
        return DEV;
    }

    public static boolean isNOT_DEV() {
        return !isDEV();
    }

    /**
     * Unlike ON_PREMISE, this re-reads the property on every call, so it sees changes made after
     * class load.
     */
    public static boolean isOnPremise() {
        return "processor".equals(System.getProperty("EUM_COMPONENT", ""));
    }
}
