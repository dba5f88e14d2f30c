/*
 * Three severity levels ranked 1 to 3, where isMoreSevereThan compares ranks strictly, so no
 * status is ever more severe than itself.
 */
package com.appdynamics.synthetic;

/**
 * Performance status levels, ordered by severity.
 */
public enum SynthPerfStatus {

    OK(1),
    WARNING(2),
    CRITICAL(3);

    private int severity;

    SynthPerfStatus(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    public boolean isMoreSevereThan(SynthPerfStatus anotherStatus) {
        return this.severity > anotherStatus.severity;
    }
}
