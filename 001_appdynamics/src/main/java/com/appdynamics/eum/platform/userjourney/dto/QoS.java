/*
 * Immutable measurement holding a metric kind, its value, and the timestamp Edge.addQoS checks
 * against the from-node.
 */
package com.appdynamics.eum.platform.userjourney.dto;

public class QoS {
    public final UserJourneyQoS name;
    public final long value;
    public final long time;

    public QoS(UserJourneyQoS name, long value, long time) {
        this.name = name;
        this.value = value;
        this.time = time;
    }
}
