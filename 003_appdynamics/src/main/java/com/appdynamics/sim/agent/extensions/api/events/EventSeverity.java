/*
 * The severity levels an extension attaches to a custom event through EventsService.
 */
package com.appdynamics.sim.agent.extensions.api.events;

public enum EventSeverity {
    INFO,
    WARN,
    ERROR
}
