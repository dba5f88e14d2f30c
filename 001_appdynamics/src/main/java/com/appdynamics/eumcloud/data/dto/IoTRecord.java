package com.appdynamics.eumcloud.data.dto;

import com.google.common.collect.Sets;

import java.util.Set;

/**
 * IoT beacon record holding device, version and event data. The constructor marks its page type as
 * an IoT event. Validation errors gather lazily in a set, so a repeated message is kept only once.
 */
public class IoTRecord extends ARecord {

    public static final String PLATFORM_IOT = "IoT";
    public IoTDeviceInfo deviceInfo;
    public IoTVersionInfo versionInfo;
    public IoTEvent event;
    public Set<String> validationErrors;

    public IoTRecord() {
        pageType = PageType.IOT_EVENT;
    }
    public void addValidationError(final String errorMessage) {
        if (validationErrors == null) {
            validationErrors = Sets.newHashSet();
        }
        validationErrors.add(errorMessage);
    }
}
