/*
 * Public fields pairing an Android throwable with a retraced throwable.
 */
package com.appdynamics.eumcloud.data.dto;

public class AndroidCrashReport {
    public JavaThrowable androidThrowable;
    public JavaThrowable retracedThrowable;
}
