/*
 * Lists the sources a record can come from, such as mobile, browser, synthetic, synthetic API and
 * IoT.
 */
package com.appdynamics.eumcloud.data.dto;

public enum RecordType {
    MOBILE,
    BROWSER,
    SYNTHETIC,
    SYNTHETIC_API,
    CLIENT,
    FAT,
    BROWSER_JSON,
    BROWSER_JSON_V2,
    IOT;
}
