package com.appdynamics.eumcloud.data.dto;

/**
 * Names a mobile network request by page name, application name and platform.
 */
public class MobileNetworkRequestIdentifier {
    private final String pageName;
    private final String applicationName;
    private final String platform;

    public MobileNetworkRequestIdentifier(String pageName, String applicationName, String platform) {
        this.pageName = pageName;
        this.applicationName = applicationName;
        this.platform = platform;
    }

    @Override
    public String toString() {
        return pageName + "|" + applicationName + "|" + platform;
    }
}
