/*
 * Names the dimension keys for user-journey breakdowns and groups them into web, selection and
 * mobile field sets. BROWSER, CARRIER, CONNECTION_TYPE and GEO_COUNTRY each appear in more than
 * one set.
 */
package com.appdynamics.eum.platform.userjourney.dto;

public class Distribution {

    public static final String GEO_COUNTRY = "geocountry";
    public static final String DEVICE = "device";
    public static final String DEVICE_OS = "deviceos";
    public static final String CARRIER = "carrier";
    public static final String MOBILE_APP_VERSION = "mobileappversion";
    public static final String DEVICE_MODEL = "devicemodel";
    public static final String OS_VERSION = "osversion";
    public static final String CONNECTION_TYPE = "connectiontype";

    public static final String BROWSER = "browser";
    public static final String[] WEB_FIELDS = new String[]{BROWSER, DEVICE, DEVICE_OS, GEO_COUNTRY};
    public static final String[] SELECTION_FIELDS = new String[]{BROWSER, CARRIER, CONNECTION_TYPE};
    /**
     * Mobile breakdowns use DEVICE_MODEL and OS_VERSION where the web set uses DEVICE and
     * DEVICE_OS.
     */
    public static final String[] MOBILE_FIELDS = new String[]{DEVICE_MODEL, CARRIER, MOBILE_APP_VERSION, OS_VERSION, CONNECTION_TYPE, GEO_COUNTRY};
}
