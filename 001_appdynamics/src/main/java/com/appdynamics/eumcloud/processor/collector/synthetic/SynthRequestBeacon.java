/*
 * Wraps one incoming synthetic beacon and its request details, and passes them to the shared
 * beacon base. The record type is chosen from an optional subtype header. The key-value map and
 * the log string expose only part of those details, plus the debug-trace value, which only this
 * subclass stores.
 */
package com.appdynamics.eumcloud.processor.collector.synthetic;

import com.appdynamics.eumcloud.data.dto.RecordType;
import com.appdynamics.eumcloud.processor.collector.ABeacon;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class SynthRequestBeacon extends ABeacon {

    public static final String APP_KEY_HEADER_NAME = "AppD-Application-Key";
    public static final String DEBUG_TRACE_HEADER_NAME = "AppD-Debug-Trace";
    public static final String SYNTH_BEACON_SUBTYPE = "AppD-Synth-Beacon-Subtype";
    public static final String SYNTH_BEACON_SUBTYPE_API = "api";

    public final String debugTrace;

    public SynthRequestBeacon(final String rawBeaconString, final String remoteAddress, final String headerXForwarded, final String headerADXForwarded, final String xRealIp, final int forwardCount, final String appKey, final String debugTrace) {
        // Always records the beacon as the plain synthetic type, whatever subtype the request
        // carried.
        super(RecordType.SYNTHETIC, rawBeaconString, remoteAddress, headerXForwarded, headerADXForwarded, xRealIp, forwardCount, appKey);
        this.debugTrace = debugTrace;
    }

    public SynthRequestBeacon(final Optional<String> type, final String rawBeaconString, final String remoteAddress,
                              final String headerXForwarded, final String headerADXForwarded, final String xRealIp,
                              final int forwardCount, final String appKey, final String debugTrace) {
        // Only the exact, case-sensitive value "api" yields the API record type. An empty Optional
        // or any other value, such as "API", falls back to the plain synthetic type.
        super(type.filter(s -> s.equals(SYNTH_BEACON_SUBTYPE_API)).map(s -> RecordType.SYNTHETIC_API).orElse(RecordType.SYNTHETIC),
                rawBeaconString, remoteAddress, headerXForwarded, headerADXForwarded, xRealIp, forwardCount, appKey);
        this.debugTrace = debugTrace;
    }

    @Override
    public Map<String, String> asKeyValueMap() {
        // Builds a fresh map on each call with exactly four entries. Null values are kept as they
        // are, since HashMap accepts them.
        final Map<String, String> allParams = new HashMap<>();
        allParams.put("rawBeaconString", rawBeaconString);
        allParams.put("X-FORWARDED-FOR", headerXForwarded);
        allParams.put("Remote Address", remoteAddress);
        allParams.put(DEBUG_TRACE_HEADER_NAME, debugTrace);

        return allParams;
    }

    @Override
    public String toLogString() {
        return "SynthRequestBeacon{" +
                "debugTrace='" + debugTrace + '\'' +
                "} " + super.toLogString();
    }
}
