/*
 * Reports scheduled measurement demand for an account as JSON: a start date, the account renewal
 * date, a total of measurement seconds, and a breakdown nested three maps deep, from hour to
 * location to browser to seconds. Joda DateTime values are written and read through custom
 * serializers. The hour keys use a custom key deserializer, since a JSON map key arrives as a
 * plain string.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeKeyDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"unused", "WeakerAccess"})
public class SynthHourlyDemand
{
    public static final String MEDIA_TYPE = "application/vnd.appd.synth.scheduler.hourlydemand";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON + ";v=1.0";

    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime startDate;
    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime accountRenewalDate;
    // Nothing here ties this total to the sum of the per-hour breakdown; it is stored as received.
    public long totalMeasurementSeconds;
    // Reading one value takes three lookups, such as
    // byHour.get(hour).browserMeasurementSecondsByLoc.get(loc).measurementSecondsByBrowser.get(browser).
    // Any level may lack the key and return null.
    @JsonDeserialize(keyUsing = JodaDateTimeKeyDeserializer.class)
    public Map<DateTime, LocBrowserMeasurementSeconds> locBrowserMeasurementSecondsByHour = new HashMap<>();

    @Override
    public String toString()
    {
        return "SynthHourlyDemand{" +
                   "startDate=" + startDate +
                   ", accountRenewalDate=" + accountRenewalDate +
                   ", totalMeasurementSeconds=" + totalMeasurementSeconds +
                   ", locBrowserMeasurementSecondsByHour=" + locBrowserMeasurementSecondsByHour +
                   '}';
    }

    // Middle level of the breakdown, mapping a location name to its per-browser seconds. The map
    // starts empty, so a new instance has no locations rather than null.
    public static class LocBrowserMeasurementSeconds
    {
        public Map<String, BrowserMeasurementSeconds> browserMeasurementSecondsByLoc = new HashMap<>();

        @Override
        public String toString()
        {
            return "LocBrowserMeasurementSeconds{" +
                       "browserMeasurementSecondsByLoc=" + browserMeasurementSecondsByLoc +
                       '}';
        }
    }

    // Innermost level, mapping a browser name to measurement seconds. Values are boxed Long, so a
    // browser that is absent reads as null.
    public static class BrowserMeasurementSeconds
    {
        public Map<String, Long> measurementSecondsByBrowser = new HashMap<>();

        @Override
        public String toString()
        {
            return "BrowserMeasurementSeconds{" +
                       "measurementSecondsByBrowser=" + measurementSecondsByBrowser +
                       '}';
        }
    }
}
