package com.appdynamics.sim.agent.extensions.api.events;

import java.util.Map;

/**
 * The agent's event sink, handed to every extension.
 */
public interface EventsService {
    void reportCustomEvent(EventSeverity severity, String type, String summary, Map<String, Object> properties,
            Map<String, String> details);
}
