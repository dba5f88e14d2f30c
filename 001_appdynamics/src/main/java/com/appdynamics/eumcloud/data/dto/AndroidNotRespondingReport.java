/*
 * Holds a raw UI-thread stack trace and a retraced one, both JavaThrowable.
 */
package com.appdynamics.eumcloud.data.dto;

public class AndroidNotRespondingReport {
    public JavaThrowable rawUIThreadStackTrace;
    public JavaThrowable retracedStackTrace;
}
