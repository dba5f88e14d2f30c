// Stand-in for the app agent SDK, which can't be had (see README, Stand-ins).
package com.appdynamics.sdk;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for the app agent SDK's reflective agent, which can't be had here. It connects by
 * reflection to the agent present in this JVM (here the stand-in agent,
 * com.appdynamics.stubs.agent.StandInAgent) and passes each report on to it.
 */
public class ReflectiveADAppAgent implements ADAppAgent {

    static final String AGENT_CLASS = "com.appdynamics.stubs.agent.StandInAgent";

    public interface ErrorHandler {
        void reportingFailed(String oneLineMessage, Throwable exceptionCause);
    }

    public static class AgentConnectionException extends Exception {
        public AgentConnectionException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final ErrorHandler errorHandler;
    private final Object agent;
    private final Method metric;
    private final Method event;

    public ReflectiveADAppAgent(ErrorHandler errorHandler) throws AgentConnectionException {
        this.errorHandler = errorHandler;
        try {
            Class<?> type = Class.forName(AGENT_CLASS);
            agent = type.getMethod("attached").invoke(null);
            metric = type.getMethod("reportMetric", String.class, long.class, String.class, String.class, String.class);
            event = type.getMethod("reportErrorEvent", String.class, Map.class, boolean.class);
        } catch (ReflectiveOperationException e) {
            throw new AgentConnectionException("No agent can be reached in this JVM", e);
        }
        if (agent == null) {
            throw new AgentConnectionException("No agent is attached to this JVM", null);
        }
    }

    @Override
    public void reportMetric(String name, long value, MetricAggregatorType aggregator, MetricTimeRollupType timeRollup,
                             MetricClusterRollupType clusterRollup) {
        call(metric, name, value, aggregator.name(), timeRollup.name(), clusterRollup.name());
    }

    @Override
    public void reportErrorEvent(String message, Map<String, String> details, boolean critical) {
        call(event, message, details, critical);
    }

    private void call(Method method, Object... args) {
        try {
            method.invoke(agent, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            errorHandler.reportingFailed("Reporting to the agent failed: " + method.getName(), e);
        }
    }
}
