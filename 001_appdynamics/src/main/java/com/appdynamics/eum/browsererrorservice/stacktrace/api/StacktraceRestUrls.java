/*
 * Path constants for the stacktrace endpoint; STACKTRACE expands to
 * /browserErrorService/v1/{application: (?i)application}/{appKey}/{stacktrace: (?i)stacktrace}.
 */
package com.appdynamics.eum.browsererrorservice.stacktrace.api;

public class StacktraceRestUrls {

    public static final String BROWSER_ERROR_SERVICE = "/browserErrorService";
    public static final String VERSION = "/v1";
    public static final String APPLICATION = "/application/";
    public static final String STACKTRACE_URL = "/stacktrace/";
    public static final String STACKTRACE_BASE_URL = BROWSER_ERROR_SERVICE + VERSION + APPLICATION;

    /**
     * In {name: regex} templates the (?i) flag makes a segment case-insensitive, so /Application/
     * or /STACKTRACE also match; STACKTRACE_BASE_URL, by contrast, is a plain lowercase prefix.
     */
    public static final String APP_KEY_ENDPOINT = "/{application: (?i)application}";
    public static final String APP_KEY = APP_KEY_ENDPOINT + "/{appKey}";
    public static final String VERSION_APP = BROWSER_ERROR_SERVICE + VERSION + APP_KEY;
    public static final String STACKTRACE_ENDPOINT = "/{stacktrace: (?i)stacktrace}";
    public static final String STACKTRACE = BROWSER_ERROR_SERVICE + VERSION + APP_KEY + STACKTRACE_ENDPOINT;

}
