/*
 * Answers yes-or-no and fallback questions about mobile records. These cover whether a network or
 * HTTP error is present, whether crash data is retraced or symbolicated, and which throwable or
 * device name to use.
 */
package com.appdynamics.eumcloud.util;

import org.apache.commons.lang.StringUtils;
import com.appdynamics.eumcloud.data.dto.AMobileRecord;
import com.appdynamics.eumcloud.data.dto.AndroidCrashReport;
import com.appdynamics.eumcloud.data.dto.AndroidNotRespondingReport;
import com.appdynamics.eumcloud.data.dto.AndroidRecord;
import com.appdynamics.eumcloud.data.dto.IOSRecord;
import com.appdynamics.eumcloud.data.dto.JavaThrowable;

public class MobileRecordUtil {

    public static boolean hasNetworkError(AMobileRecord mbrec) {
        // Both a null and an empty error string count as no network error.
        return !StringUtils.isEmpty(mbrec.networkError);
    }

    public static boolean hasHttpError(AMobileRecord mbrec) {
        // Any status of 400 or above counts, so 404 and 503 do, while 200 and 0 do not.
        return mbrec.httpStatusCode >= 400;
    }

    public static boolean isDeobfuscated(AMobileRecord mblrec) {

        // When an Android crash report is present, it alone decides the answer and any
        // not-responding report is ignored. Only a record with neither report falls back to its
        // own retraced fields, where either one suffices.
        if (mblrec.androidCrashReport != null) {
            return mblrec.androidCrashReport.retracedThrowable != null;
        } else if (mblrec.androidNotRespondingReport != null) {
            return mblrec.androidNotRespondingReport.retracedStackTrace != null;
        } else {
            return mblrec.retracedJavaThrowable != null || mblrec.retracedJavaStackTrace != null;
        }

    }

    public static JavaThrowable getRetracedThrowableIfPresent(AndroidCrashReport report) {
        return report.retracedThrowable != null ? report.retracedThrowable : report.androidThrowable;
    }

    public static JavaThrowable getRetracedThrowableIfPresent(AndroidNotRespondingReport report) {
        return report.retracedStackTrace != null ? report.retracedStackTrace : report.rawUIThreadStackTrace;
    }

    public static String getDeviceNameForAggregation(AMobileRecord mbrec) {
        if (mbrec instanceof AndroidRecord) {
            // Android records aggregate by manufacturer and iOS records by model; any other record
            // type gets a fixed placeholder name.
            return mbrec.deviceManufacturer;
        } else if (mbrec instanceof IOSRecord) {
            return mbrec.deviceModel;
        } else return "Unknown Device Name";
    }

    public static boolean isSymbolicated(AMobileRecord amblrec) {
        boolean retVal = false;
        if (amblrec.iosCrashReport != null) {
            retVal = amblrec.iosCrashReport.symbolicated;
        } else if (amblrec.androidCrashReport != null ) {
            retVal = amblrec.androidCrashReport.retracedThrowable != null;
        } else if (amblrec.androidNativeCrashReport != null) {
            retVal = amblrec.androidNativeCrashReport.symbolicated;
        }
        return retVal;
    }

}
