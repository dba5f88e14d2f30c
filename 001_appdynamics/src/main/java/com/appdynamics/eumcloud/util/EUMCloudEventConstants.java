package com.appdynamics.eumcloud.util;

/**
 * Event constants shared by the record and browser-event key names.
 */
public class EUMCloudEventConstants {
    /**
     * Long key names when the system property "eum.event.longMode" is true, short ones otherwise.
     */
    public static final boolean LONG_MODE = Boolean.getBoolean("eum.event.longMode");

    public static final String PAGE_UX_NORMAL = "NORMAL";
}
