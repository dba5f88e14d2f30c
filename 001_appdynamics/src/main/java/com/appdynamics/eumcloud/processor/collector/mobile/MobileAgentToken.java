package com.appdynamics.eumcloud.processor.collector.mobile;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eumcloud.util.json.EUMJSONUtil;
import com.appdynamics.eumcloud.util.json.JSONParserException;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mobile agent token.
 * 1st generation token is a plain number (the billing period start); 2nd generation token is a json serialized string.
 *
 */
public class MobileAgentToken {
    private static final Logger logger = LoggerFactory.getLogger(MobileAgentToken.class);

    private static final String MAT_VERSION_1 = "1";
    private static final String MODE_CRASH_ONLY = "c";
    private static final String MODE_FULL = "f";

    /**
     * Returns null for null input, for "-1" and for JSON that fails to parse. "-1" is checked
     * before the digit test because isDigits rejects the minus sign, and the text would otherwise
     * reach the JSON parser.
     */
    public static MobileAgentToken parse(String rawText) {
        if (rawText == null) return null;
        if ("-1".equals(rawText)) return null;

        /* first generation */
        if (NumberUtils.isDigits(rawText)) {
            // Digits only means a first-generation token, read as FULL mode. Example:
            // "1500000000000" gives billing start 1500000000000. A digit string too long for a
            // long makes parseLong throw NumberFormatException, which is not caught here.
            return new MobileAgentToken(MobileAgentMode.FULL, Long.parseLong(rawText));
        }

        /* second generation */
        try {
            return EUMJSONUtil.parseRequest(MobileAgentToken.class, rawText);
        } catch (JSONParserException e) {
            // The raw token text is written into the log.
            logger.error("Failed to parse a mobile token '" + rawText + "'", e);
            return null;
        }
    }

    /**
     * JSON keys are "v" (version), "m" (mode letter) and "b" (billing start).
     */
    @JsonProperty("v")
    public String version;

    @JsonProperty("m")
    public String mode;

    /**
     * Billing period is supposed to start on this timestamp.
     */
    @JsonProperty("b")
    public long billingPeriodStartInMS;

    /* default constructor for Jackson deserialization */
    MobileAgentToken() {
    }

    /**
     * Always stamps version "1". UNREGISTERED leaves mode null, which getMobileAgentMode reads
     * back as UNREGISTERED. A null mode argument throws NullPointerException at the switch.
     */
    public MobileAgentToken(MobileAgentMode mode, long billingPeriodStartInMS) {
        this.version = MAT_VERSION_1;
        this.billingPeriodStartInMS = billingPeriodStartInMS;
        switch (mode) {
            case CRASH_ONLY:
                this.mode = MODE_CRASH_ONLY;
                break;
            case FULL:
                this.mode = MODE_FULL;
                break;
            case UNREGISTERED:
                // NOP
                break;
        }
    }

    public MobileAgentMode getMobileAgentMode() {
        // A String switch on null throws, so null must be handled first.
        if (this.mode == null) {
            return MobileAgentMode.UNREGISTERED;
        }

        switch (this.mode) {
            case MODE_FULL:
                return MobileAgentMode.FULL;
            case MODE_CRASH_ONLY:
                return MobileAgentMode.CRASH_ONLY;
        }
        // Any mode letter other than "f" or "c" also maps to UNREGISTERED.
        return MobileAgentMode.UNREGISTERED;
    }

    /**
     * The V1 form keeps only the billing start. A CRASH_ONLY token written as V1 therefore parses
     * back as FULL.
     */
    public String serialize(boolean serializeToV2format) {
        if (serializeToV2format) {
            return EUMJSONUtil.serialize(this);
        }

        /* V1 token is just the billing period start as a number */
        return String.valueOf(this.billingPeriodStartInMS);
    }
}
