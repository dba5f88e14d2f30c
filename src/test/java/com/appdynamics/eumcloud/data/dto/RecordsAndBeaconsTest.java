/*
 * Checks the record and beacon DTOs and their helpers. Records must be parsed into the class named
 * by their type field and round-trip through Jackson and Gson. The tests also cover IP collection
 * from headers, beacon base fields, the IoT batch size limit and mobile agent token versions,
 * along with the record utility helpers and the ordering of symbol file descriptors. Each test
 * builds its objects in memory and calls EUMJSONUtil or the static helpers directly, so tests
 * share no state.
 */
package com.appdynamics.eumcloud.data.dto;

import com.appdynamics.eumcloud.data.domain.AndroidNDKSymbolFile;
import com.appdynamics.eumcloud.processor.collector.ABeacon;
import com.appdynamics.eumcloud.processor.collector.BeaconValidationType;
import com.appdynamics.eumcloud.processor.collector.iot.IoTBeacon;
import com.appdynamics.eumcloud.processor.collector.iot.IoTBeaconSummary;
import com.appdynamics.eumcloud.processor.collector.iot.validators.impl.IoTBeaconConversionValidator;
import com.appdynamics.eumcloud.processor.collector.mobile.MobileAgentMode;
import com.appdynamics.eumcloud.processor.collector.mobile.MobileAgentToken;
import com.appdynamics.eumcloud.processor.collector.mobile.MobileBeacon;
import com.appdynamics.eumcloud.util.MobileRecordUtil;
import com.appdynamics.eumcloud.util.RecordUtil;
import com.appdynamics.eumcloud.util.json.EUMJSONUtil;
import com.google.gson.Gson;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RecordsAndBeaconsTest {

    @Test
    public void recordsRoundTripThroughTheTypeResolver() throws Exception {
        AndroidRecord android = new AndroidRecord();
        android.appKey = "AD-AAB-AAA";
        android.setDeviceMemoryMB(512L);
        android.addMetric("PLT", 120);
        // Serialising an AndroidRecord and parsing it as the base ARecord must restore the
        // concrete class, the optional device memory and the metric added through addMetric.
        ARecord back = EUMJSONUtil.parseRequest(ARecord.class, EUMJSONUtil.serialize(android));
        assertSame(AndroidRecord.class, back.getClass());
        assertEquals("AD-AAB-AAA", back.appKey);
        assertEquals(Long.valueOf(512), ((AMobileRecord) back).getDeviceMemoryMB().get());
        assertEquals(120L, back.getMetrics().get(0).getValue());
    }

    @Test
    public void eachRecordTypeIsReadByItsTypeField() throws Exception {
        // Each pair maps a type id to the class the resolver must build; the loop also checks that
        // serialising writes the same id back, so ids and classes must correspond one to one.
        Object[][] types = {{"browser", BrowserRecord.class}, {"browsererror", BrowserErrorRecord.class},
                {"android", AndroidRecord.class}, {"ios", IOSRecord.class}, {"unknown", UnknownPlatformMobileRecord.class},
                {"iot", IoTRecord.class}, {"synthetic", SynthSessionRecord.class},
                {"syntheticpage", SynthPageRecord.class}, {"syntheticapi", SynthAPISessionRecord.class},
                {"syntheticapisnapshot", SynthAPISnapshotRecord.class}};
        for (Object[] type : types) {
            ARecord record = EUMJSONUtil.parseRequest(ARecord.class, "{\"type\":\"" + type[0] + "\",\"pageName\":\"p\"}");
            assertSame(type[1], record.getClass());
            assertTrue(EUMJSONUtil.serialize(record).contains("\"type\":\"" + type[0] + "\""));
        }
    }

    @Test
    public void syntheticSessionRecordsRoundTripWithJacksonAndGson() throws Exception {
        SynthSessionRecord session = new SynthSessionRecord().withAgentId("agent-1").withAppKey("AD-SYN");
        ARecord back = EUMJSONUtil.parseRequest(ARecord.class, EUMJSONUtil.serialize(session));
        assertEquals("agent-1", back.agentId);
        // pageCount is 0 when never set.
        assertEquals(0, ((SynthSessionRecord) back).pageCount);
        // Gson ignores Jackson type handling, so the concrete class is named here; the fields
        // still round-trip.
        SynthSessionRecord fromGson = new Gson().fromJson(new Gson().toJson(session), SynthSessionRecord.class);
        assertEquals("agent-1", fromGson.agentId);
        assertEquals("AD-SYN", fromGson.appKey);
    }

    @Test
    public void syntheticMetricOnAFreshRecord() {
        BrowserRecord record = new BrowserRecord();
        // Setting a synthetic metric on a record that has no metrics must leave exactly one, so
        // the call works without prior metrics.
        record.setSyntheticMetric(new MetricDataDTO("EPM", "Errors per Minute", 1));
        assertEquals(1, record.getMetrics().size());
    }

    @Test
    public void ipAddressesComeFromHeadersInOrderThenRemote() {
        // The result keeps this order: the comma-separated header entries first, then the third
        // argument, then the second, and the remote address last.
        assertEquals(Arrays.asList("1.1.1.1", "2.2.2.2", "3.3.3.3", "4.4.4.4", "5.5.5.5"),
                ABeacon.collectIpAddressFromHeaderAndRemote("1.1.1.1,2.2.2.2", "4.4.4.4", "3.3.3.3", "5.5.5.5"));
        // Blank and empty headers add nothing, and a null remote still yields a one-element list
        // holding null.
        assertEquals(Collections.singletonList(null), ABeacon.collectIpAddressFromHeaderAndRemote(" ", null, "", null));
    }

    @Test
    public void beaconAppKeyIsTheBaseOne() throws Exception {
        // The mobile beacon reads its app key from the short key ky into the base ABeacon field,
        // which toLogString prints; IoT reads it as appKey, and populateBaseFrom copies base
        // fields across beacon kinds.
        ABeacon mobile = EUMJSONUtil.parseRequest(MobileBeacon.class, "{\"ky\":\"AD-MOB\",\"an\":\"app\"}");
        assertEquals("AD-MOB", mobile.appKey);
        assertTrue(mobile.toLogString().contains("appKey='AD-MOB'"));
        IoTBeacon iot = EUMJSONUtil.parseRequest(IoTBeacon.class, "{\"appKey\":\"AD-IOT\"}");
        // Casting to ABeacon reads the base class field, which a same-named field in IoTBeacon
        // would hide.
        assertEquals("AD-IOT", ((ABeacon) iot).appKey);
        IoTBeacon copy = new IoTBeacon();
        copy.populateBaseFrom(mobile);
        assertEquals("AD-MOB", copy.appKey);
    }

    @Test
    public void iotBeaconCountMustBeOneTo200() {
        IoTBeaconConversionValidator validator = new IoTBeaconConversionValidator();
        IoTBeaconSummary summary = new IoTBeaconSummary();
        // An empty summary fails with MIN_FIELD_LENGTH_NOT_MET, so at least one beacon is needed.
        validator.validate(summary);
        assertEquals(BeaconValidationType.MIN_FIELD_LENGTH_NOT_MET, summary.getErrorType());

        summary = new IoTBeaconSummary();
        // nCopies repeats one instance, because the test varies only the count: 200 pass.
        summary.set(Collections.nCopies(200, new IoTBeacon()));
        validator.validate(summary);
        assertFalse(summary.hasError());
        // The same summary is set again and validated again: 201 beacons fail with
        // MAX_FIELD_LENGTH_EXCEEDED even after a clean pass.
        summary.set(Collections.nCopies(201, new IoTBeacon()));
        validator.validate(summary);
        assertEquals(BeaconValidationType.MAX_FIELD_LENGTH_EXCEEDED, summary.getErrorType());
    }

    @Test
    public void mobileAgentTokensOfEachVersionReadBackWhatTheyWrite() {
        MobileAgentToken token = new MobileAgentToken(MobileAgentMode.CRASH_ONLY, 1500000000000L);
        // serialize(true) writes the second token version, which keeps the agent mode;
        // serialize(false) writes the first, which parses back as FULL. Both keep the billing
        // period start, and unparseable input gives null rather than an exception.
        MobileAgentToken v2 = MobileAgentToken.parse(token.serialize(true));
        assertEquals(MobileAgentMode.CRASH_ONLY, v2.getMobileAgentMode());
        assertEquals(1500000000000L, v2.billingPeriodStartInMS);
        MobileAgentToken v1 = MobileAgentToken.parse(token.serialize(false));
        assertEquals(MobileAgentMode.FULL, v1.getMobileAgentMode());
        assertEquals(1500000000000L, v1.billingPeriodStartInMS);
        assertNull(MobileAgentToken.parse("-1"));
        assertNull(MobileAgentToken.parse("{not json"));
    }

    @Test
    public void recordUtilities() {
        IOSRecord ios = new IOSRecord();
        ios.pageName = "GET /x";
        ios.applicationName = "shop";
        ios.platform = "iOS";
        ios.deviceModel = "iPhone";
        // The registration name joins page name, application name and platform with "|".
        assertEquals("GET /x|shop|iOS", RecordUtil.getNameForRegistration(ios));
        assertEquals("iPhone", MobileRecordUtil.getDeviceNameForAggregation(ios));
        // A record without a crash report is not symbolicated; setting symbolicated on its report
        // changes that.
        assertFalse(MobileRecordUtil.isSymbolicated(ios));
        ios.iosCrashReport = new IOSCrashReport();
        ios.iosCrashReport.symbolicated = true;
        assertTrue(MobileRecordUtil.isSymbolicated(ios));
        // A 404 status counts as an HTTP error.
        ios.httpStatusCode = 404;
        assertTrue(MobileRecordUtil.hasHttpError(ios));
        assertEquals("Network Request", RecordUtil.convertPageTypeToMetricSubPrefix(PageType.NETWORK_REQUEST));

        AndroidCrashReport crash = new AndroidCrashReport();
        crash.androidThrowable = new JavaThrowable();
        // A crash report holding only androidThrowable gives back that same instance.
        assertSame(crash.androidThrowable, MobileRecordUtil.getRetracedThrowableIfPresent(crash));

        // An empty country gives the shared UNKNOWN_GEO even when region and city are set; a null
        // region with an empty city shows Unknown in the text.
        assertSame(GeoInfoDTO.UNKNOWN_GEO, GeoInfoDTO.createGeoInfo("", "CA", "SF"));
        assertTrue(GeoInfoDTO.createGeoInfo("US", null, "").toString().contains("Unknown"));
    }

    @Test
    public void symbolFileDescriptorsOfDifferentAccountsDoNotCompareEqual() {
        // Descriptors that differ only in account must not compare as 0, while identical fields
        // do, so compareTo includes the account.
        AndroidNDKSymbolFile.Descriptor a = new AndroidNDKSymbolFile.Descriptor("acme", "b1", "arm64", "lib.so");
        AndroidNDKSymbolFile.Descriptor b = new AndroidNDKSymbolFile.Descriptor("other", "b1", "arm64", "lib.so");
        assertNotEquals(0, a.compareTo(b));
        assertEquals(0, a.compareTo(new AndroidNDKSymbolFile.Descriptor("acme", "b1", "arm64", "lib.so")));
    }
}
