/*
 * Enumerates quality-of-service metric kinds, each with a short name that toString returns in
 * place of the constant name. Maps keyed by these constants therefore print keys such as
 * "sl_eurt". Static arrays group the kinds for web and mobile views, for EURT samples and for
 * their median counterparts.
 */
package com.appdynamics.eum.platform.userjourney.dto;

public enum UserJourneyQoS {

    DURATION("duration"),

    SLOW("sl"),
    SLOW_50("sl50"),
    SLOW_EURT ("sl_eurt"),

    VERY_SLOW("vsl"),
    VERY_SLOW_50("vsl50"),
    VERY_SLOW_EURT("vsl_eurt"),

    NORMAL ("normal"),
    NORMAL_50("normal50"),
    NORMAL_EURT ("normal_eurt"),

    STALL("stall"),
    STALL_50("stall50"),
    STALL_EURT ("stall_eurt"),

    EURT ("eurt"),
    EURT_50("eurt50"),

    CRASH("crash"),
    ANR("anr"),
    ERROR("error"),
    AJAX_ERROR("ajax_error"),
    SCRIPT_ERROR("script_error"),

    AJAX_ERROR_UNIQUE("ajax_err_unique"),
    SCRIPT_ERROR_UNIQUE("script_err_unique"),
    CRASH_UNIQUE("crash_unique"),
    ANR_UNIQUE("anr_unique"),
    ERROR_UNIQUE("err_unique");

    /**
     * Web sets use AJAX and script errors, while mobile sets use crash, ANR and generic errors
     * instead.
     */
    public static final UserJourneyQoS[] WEB_QOS = {DURATION, SLOW, VERY_SLOW, NORMAL, STALL, EURT, AJAX_ERROR, SCRIPT_ERROR, AJAX_ERROR_UNIQUE, SCRIPT_ERROR_UNIQUE};
    public static final UserJourneyQoS[] MOBILE_QOS = {DURATION, SLOW, VERY_SLOW, NORMAL, STALL, EURT, CRASH, ANR, ERROR, CRASH_UNIQUE, ANR_UNIQUE, ERROR_UNIQUE};
    /**
     * QOS_EURT and QOS_MEDIAN hold matching kinds at the same index, e.g. SLOW_EURT at 0 pairs
     * with SLOW_50.
     */
    public static final UserJourneyQoS[] QOS_EURT = {SLOW_EURT, VERY_SLOW_EURT, NORMAL_EURT, STALL_EURT, EURT};
    public static final UserJourneyQoS[] QOS_MEDIAN = {SLOW_50, VERY_SLOW_50, NORMAL_50, STALL_50, EURT_50};

    public static final UserJourneyQoS[] WEB_CUSTOM_VIEW_PERFORMANCE_FIELDS = {SLOW, VERY_SLOW, NORMAL, STALL, AJAX_ERROR_UNIQUE, SCRIPT_ERROR_UNIQUE};
    public static final UserJourneyQoS[] MOBILE_CUSTOM_VIEW_PERFORMANCE_FIELDS = {SLOW, VERY_SLOW, NORMAL, STALL, ANR_UNIQUE, CRASH_UNIQUE, ERROR_UNIQUE};

    private String name;

    UserJourneyQoS(String name) {
        this.name = name;
    }

    /**
     * String conversion yields e.g. "err_unique" rather than ERROR_UNIQUE.
     */
    public String toString() {
        return this.name;
    }
}
