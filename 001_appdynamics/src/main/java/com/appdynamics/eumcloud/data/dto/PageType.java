/*
 * Enumerates the kinds of event a record can describe, from browser pages, iframes and Ajax calls
 * to mobile crashes, synthetic sessions, IoT events and device metrics; three constants remain but
 * are marked deprecated.
 */
package com.appdynamics.eumcloud.data.dto;

public enum PageType {
    BASE_PAGE,
    IFRAME,
    VIRTUAL_PAGE,
    AJAX,
    JS_ERROR,
    NETWORK_REQUEST,
    MOBILE_CRASH_REPORT,
    MOBILE_METHOD_CALL,
    @Deprecated
    MOBILE_CUSTOM_TIMER,
    @Deprecated
    MOBILE_CUSTOM_METRIC,
    MOBILE_CUSTOM_TIMER_EVENT,
    MOBILE_CUSTOM_METRIC_EVENT,
    MOBILE_BREADCRUMB,
    @Deprecated
    MOBILE_APP_LIFECYCLE,
    MOBILE_UI_EVENT,
    SYNTHETIC_SESSION,
    MOBILE_SYSTEM_EVENT,
    MOBILE_SCREENSHOT,
    MOBILE_TOUCH_POINTS,
    MOBILE_ANR,
    MOBILE_ERROR,
    IOT_EVENT,
    DEVICE_METRICS;

}
