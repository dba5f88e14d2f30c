/*
 * Shared root of every query type here, holding the app key and mobile app name each request is
 * scoped by; both stay null until their setters run, and a comma delimiter constant is exposed
 * alongside.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

public class UserJourneyQueryBase {

    public static final String LIST_VALUE_DELIMITER = ",";

    private String appKey;
    private String mobileAppName;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMobileAppName() {
        return mobileAppName;
    }

    public void setMobileAppName(String mobileAppName) {
        this.mobileAppName = mobileAppName;
    }

}
