/*
 * Holds the properties of one reported JavaScript error as an immutable value, built through
 * JsErrorRecordBuilder, which Jackson also uses when deserializing. The builder copies each with*
 * argument into its fields, cutting stack traces and page URLs to fixed maximum lengths as they
 * are set; build then copies the current builder state into a new record. Fields never set stay
 * null, or zero for the line number and browser timestamp.
 */
package com.appdynamics.eumcloud.naming;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import org.apache.commons.lang.StringUtils;

/**
 * JavaScript error relevant properties
 */
@JsonDeserialize(builder = JsErrorRecord.JsErrorRecordBuilder.class)
public class JsErrorRecord {
    /**
     * Maximum characters kept from a stack trace; longer ones are cut to their first 10000.
     */
    public static final int STACKTRACE_LENGTH_LIMIT = 10000;
    /**
     * Maximum characters kept from a page URL; a 600-character URL keeps its first 512.
     */
    public static final int URL_LENGTH_LIMIT= 512;
    private final String appKey;
    private final String scriptOrigin;
    /**
     * Zero when the builder never received a line number.
     */
    private final int lineNumber;
    private final String message;
    private final String stacktrace;
    private final long browserTimestamp;
    private final String browserName;
    private final String browserVersion;
    private final String deviceOS;
    private final String deviceName;
    private final String geoCountry;
    private final String geoRegion;
    private final String geoCity;
    private final String ipAddress;
    private final String pageName;
    private final String pageUrl;

    /**
     * Copies the builder's values, so later calls on the same builder do not change a record
     * already built.
     */
    private JsErrorRecord(JsErrorRecordBuilder builder) {
        this.appKey = builder.appKey;
        this.scriptOrigin = builder.scriptOrigin;
        this.lineNumber = builder.lineNumber;
        this.message = builder.message;
        this.stacktrace = builder.stacktrace;
        this.browserTimestamp = builder.browserTimestamp;
        this.browserName = builder.browserName;
        this.browserVersion = builder.browserVersion;
        this.deviceOS = builder.deviceOS;
        this.deviceName = builder.deviceName;
        this.geoCountry = builder.geoCountry;
        this.geoRegion = builder.geoRegion;
        this.geoCity = builder.geoCity;
        this.ipAddress = builder.ipAddress;
        this.pageName = builder.pageName;
        this.pageUrl = builder.pageUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScriptOrigin() {
        return scriptOrigin;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Never longer than STACKTRACE_LENGTH_LIMIT when set through the builder; may be null.
     */
    public String getStacktrace() {
        return stacktrace;
    }

    public long getBrowserTimestamp() {
        return browserTimestamp;
    }

    public String getBrowserName() {
        return browserName;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGeoCountry() {
        return geoCountry;
    }

    public String getGeoRegion() {
        return geoRegion;
    }

    public String getGeoCity() {
        return geoCity;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * At most URL_LENGTH_LIMIT characters when set through the builder; may be null.
     */
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Mutable and not synchronized; each with* call overwrites the earlier value and returns this
     * for chaining. Jackson matches these methods by its default with prefix and calls build to
     * finish.
     */
    public static class JsErrorRecordBuilder {
        private String appKey;
        private String scriptOrigin;
        private int lineNumber;
        private String message;
        private String stacktrace;
        private long browserTimestamp;
        private String browserName;
        private String browserVersion;
        private String deviceOS;
        private String deviceName;
        private String geoCountry;
        private String geoRegion;
        private String geoCity;
        private String ipAddress;
        private String pageName;
        private String pageUrl;

        public JsErrorRecordBuilder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public JsErrorRecordBuilder withScriptOrigin(String scriptOrigin) {
            this.scriptOrigin = scriptOrigin;
            return this;
        }

        /**
         * Stored as given; no range check is made.
         */
        public JsErrorRecordBuilder withLineNumber(int lineNumber) {
            this.lineNumber = lineNumber;
            return this;
        }

        public JsErrorRecordBuilder withMessage(String message) {
            this.message = message;
            return this;
        }

        public JsErrorRecordBuilder withStacktrace(String stacktrace) {
            // Truncation happens here, at set time, not in build.
            this.stacktrace = truncateStacktrace(stacktrace);
            return this;
        }

        public JsErrorRecordBuilder withBrowserTimestamp(long browserTimestamp) {
            this.browserTimestamp = browserTimestamp;
            return this;
        }

        public JsErrorRecordBuilder withBrowserName(String browserName) {
            this.browserName = browserName;
            return this;
        }

        public JsErrorRecordBuilder withBrowserVersion(String browserVersion) {
            this.browserVersion = browserVersion;
            return this;
        }

        public JsErrorRecordBuilder withDeviceOS(String deviceOS) {
            this.deviceOS = deviceOS;
            return this;
        }

        public JsErrorRecordBuilder withDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public JsErrorRecordBuilder withGeoCountry(String geoCountry) {
            this.geoCountry = geoCountry;
            return this;
        }

        public JsErrorRecordBuilder withGeoRegion(String geoRegion) {
            this.geoRegion = geoRegion;
            return this;
        }

        public JsErrorRecordBuilder withGeoCity(String geoCity) {
            this.geoCity = geoCity;
            return this;
        }

        public JsErrorRecordBuilder withIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public JsErrorRecordBuilder withPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public JsErrorRecordBuilder withPageUrl(String pageUrl) {
            // Truncated at set time like the stack trace.
            this.pageUrl = truncatePageUrl(pageUrl);
            return this;
        }

        /**
         * Null, empty and whitespace-only input is returned unchanged, even a whitespace-only
         * string longer than the limit, because isNotBlank is false for it; otherwise a string of
         * 10001 characters comes back with 10000.
         */
        private String truncateStacktrace(String stacktrace) {
            if (StringUtils.isNotBlank(stacktrace) && stacktrace.length() > STACKTRACE_LENGTH_LIMIT) {
                return stacktrace.substring(0, STACKTRACE_LENGTH_LIMIT);
            }
            return stacktrace;
        }

        /**
         * Same rule as truncateStacktrace with the 512-character limit: null or blank input passes
         * through, and a 513-character URL loses its last character.
         */
        private String truncatePageUrl(String url) {
            if (StringUtils.isNotBlank(url) && url.length() > URL_LENGTH_LIMIT) {
                return url.substring(0, URL_LENGTH_LIMIT);
            }
            return url;
        }

        /**
         * Can be called more than once; each call yields a separate record from the builder's
         * state at that moment.
         */
        public JsErrorRecord build() {
            return new JsErrorRecord(this);
        }
    }
}
