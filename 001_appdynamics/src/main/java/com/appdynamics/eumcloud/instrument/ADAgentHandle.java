package com.appdynamics.eumcloud.instrument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.sdk.ADAppAgent;
import com.appdynamics.sdk.NullADAppAgent;
import com.appdynamics.sdk.ReflectiveADAppAgent;

/**
 * This class abstracts how we currently report Metrics to AppDynamics, and should not be used for new code.
 */
@Deprecated
public class ADAgentHandle {

    private static final Logger logger = LoggerFactory.getLogger(ADAgentHandle.class.getName());

    /**
     * Chosen once when the class loads; every report call for the life of the JVM goes to this
     * same instance.
     */
    private static final ADAppAgent delegate = createRealOrDummyHandle();

    private static ADAppAgent createRealOrDummyHandle() {
        try {
            // Construction throws AgentConnectionException when no AD agent is attached, which
            // selects the fallback below.
            return new ReflectiveADAppAgent(new ReflectiveADAppAgent.ErrorHandler() {
                @Override
                public void reportingFailed(String oneLineMessage, Throwable exceptionCause) {
                    logger.error(oneLineMessage, exceptionCause);
                }
            });
        } catch (ReflectiveADAppAgent.AgentConnectionException e) {
            logger.info("JVM not instrumented with AD Agent, Dropped metrics won't be reported");
            // Callers use the same static API whether or not an agent is attached.
            return new NullADAppAgent();
        }
    }

    /**
     * Reports a long number that should be averaged.
     *
     * @param timeseriesName A hierarchical path-like metric name to report this value to.
     * @param value          The value to report.
     */
    public static void reportAverageMetric(final String timeseriesName, long value) {
        delegate.reportAverageMetric(timeseriesName, value);
    }

    /**
     * Reports a long number that should be summed.
     *
     * @param timeseriesName A hierarchical path-like metric name to report this value to.
     * @param value          The value to report.
     */
    public static void reportCountMetric(final String timeseriesName, long value) {
        delegate.reportCountMetric(timeseriesName, value);
    }

    /**
     * Advanced method to report AD Agent metrics directly.
     */
    public static void reportMetric(final String timeseriesName, long value, ADAppAgent.MetricAggregatorType aggregator,
                                    ADAppAgent.MetricTimeRollupType timeRollup, ADAppAgent.MetricClusterRollupType clusterRollup) {

        delegate.reportMetric(timeseriesName, value, aggregator, timeRollup, clusterRollup);
    }
}
