package com.appdynamics.eumcloud.util;

import com.appdynamics.eumcloud.data.dto.AMobileRecord;
import com.appdynamics.eumcloud.data.dto.ARecord;
import com.appdynamics.eumcloud.data.dto.MobileNetworkRequestIdentifier;
import com.appdynamics.eumcloud.data.dto.PageType;

public class RecordUtil {

    /**
     * This returns the default name to use for registering a given record.
     * <p/>
     * The default name for normal browser (non mobile) records is just the page name.
     * <p/>
     * The default name for mobile records is the "MobileNetworkRequestIdentifier" of that record.
     */
    public static String getNameForRegistration(ARecord record) {
        String name;
        // Mobile records are tested first because they are also ARecords. Their name combines page
        // name, application name and platform, not just the page name.
        if (record instanceof AMobileRecord) {
            AMobileRecord mobileRecord = (AMobileRecord) record;
            name = new MobileNetworkRequestIdentifier(record.pageName, mobileRecord.applicationName, mobileRecord.platform).toString();
        } else {
            name = record.pageName;
        }
        return name;
    }

    /**
     * Get metric sub-prefix that corresponds to the record type.
     */
    public static String getPageTypeAsMetricSubPrefix(ARecord record) {
        return convertPageTypeToMetricSubPrefix(record.pageType);
    }

    public static String convertPageTypeToMetricSubPrefix(PageType pageType) {
        // A null page type gives a null prefix rather than an exception.
        if (pageType == null) return null;
        switch (pageType) {
        case BASE_PAGE:
            return "Base Page";

        case IFRAME:
            return "IFrame";

        case AJAX:
            return "AJAX";

        case VIRTUAL_PAGE:
            return "Virtual Page";

        case NETWORK_REQUEST:
            return "Network Request";

            // mobile types
        case MOBILE_METHOD_CALL:
            return "Info Points";
        // Timer and timer-event records share one prefix, as do the two custom metric types, so
        // their metrics land under the same sub-prefix.
        case MOBILE_CUSTOM_TIMER:
        case MOBILE_CUSTOM_TIMER_EVENT:
            return "Custom Timers";
        case MOBILE_CUSTOM_METRIC:
        case MOBILE_CUSTOM_METRIC_EVENT:
            return "Custom Metrics";
        case MOBILE_APP_LIFECYCLE:
            return "App Lifecycle";
        case MOBILE_UI_EVENT:
            return "UI Event";
        case MOBILE_SCREENSHOT:
            return "Screenshot";
        case MOBILE_TOUCH_POINTS:
            return "Touch Points";
        case MOBILE_ANR:
            return "App Not Responding";
        case MOBILE_ERROR:
            return "Error";

        // Any page type without a case here throws, so each new PageType value needs a case.
        default:
            throw new IllegalArgumentException("unsupported page type " + pageType);
        }
    }

}
