package com.appdynamics.eum.util;

import com.appdynamics.eum.server.util.ServerPropertiesUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * SimpleDateFormat is not thread-safe, so each thread lazily builds and keeps its own instance.
 */
public class EUMDateFormat {
    private static ThreadLocal<DateFormat> tlInstancePT = new ThreadLocal<>();
    private static ThreadLocal<DateFormat> tlInstanceUTC = new ThreadLocal<>();

    /***
     * Return instance of DateFormat set to PT time zone (default time zone when on premise)
     *
     * @return return DateFormat with PT time zone
     */
    public static DateFormat getPT() {

        // On premise no zone is set, so this format uses the JVM default zone. Callers share the
        // per-thread instance and should not change its zone.
        if (tlInstancePT.get() == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS Z");
            if(!ServerPropertiesUtil.ON_PREMISE) {
                dateFormat.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            }
            tlInstancePT.set(dateFormat);
        }

        return tlInstancePT.get();
    }

    /**
     * Return instance of DateFormat set to UTC time zone (default time zone when on premise)
     *
     * @return return DateFormat with UTC time zone
     */
    public static DateFormat getUTC() {

        // As in getPT, on premise this keeps the JVM default zone rather than UTC.
        if (tlInstanceUTC.get() == null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS Z");
            if(!ServerPropertiesUtil.ON_PREMISE) {
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            tlInstanceUTC.set(dateFormat);
        }

        return tlInstanceUTC.get();
    }
}
