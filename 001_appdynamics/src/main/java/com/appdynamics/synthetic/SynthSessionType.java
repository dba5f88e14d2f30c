package com.appdynamics.synthetic;

/**
 * What a synthetic session ran: a URL, a WebDriver script, or not known.
 */
public enum SynthSessionType {
    UNKNOWN, URL, WEB_DRIVER
}
