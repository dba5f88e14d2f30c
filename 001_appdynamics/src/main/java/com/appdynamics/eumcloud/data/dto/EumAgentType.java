/*
 * Names the three kinds of agent: browser, mobile and IoT.
 */
package com.appdynamics.eumcloud.data.dto;

public enum EumAgentType {
    BROWSER, MOBILE, IOT
}
