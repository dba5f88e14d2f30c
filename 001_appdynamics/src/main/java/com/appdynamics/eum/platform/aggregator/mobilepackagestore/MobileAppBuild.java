/*
 * Plain data holder for the fields that identify one mobile app build; callers read and write its
 * public fields directly.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class MobileAppBuild {

    public String appKey;
    public String platform;
    public String buildGuid;
    public String mobileAppName;
    public String mobileAppVersion;

}
