/*
 * Turns a list of Hystrix command metrics into agent metrics and a text summary. For each command,
 * reportMetrics sends request and error counts as count metrics, and the 50th, 90th and 99th
 * execution-time percentiles as average metrics. summarizeMetrics writes one line per command
 * under a header that gives the rolling window length.
 */
package com.appdynamics.eum.hystrix;

import com.google.inject.Singleton;
import com.netflix.hystrix.HystrixCommandMetrics;
import org.apache.commons.configuration.Configuration;
import com.appdynamics.sdk.ADAppAgent;

import java.util.List;

@Singleton
public class HystrixReporter {
    public void reportMetrics(ADAppAgent agent, List<HystrixCommandMetrics> metricses) {
        for (HystrixCommandMetrics metrics : metricses) {
            // Metric paths nest by group and then key, so group Db and key read give
            // Hystrix|Db|read|Requests and Hystrix|Db|read|P90 response time.
            String prefix =
                    String.format("Hystrix|%s|%s|", metrics.getCommandGroup().name(), metrics.getCommandKey().name());
            agent.reportCountMetric(prefix + "Requests", metrics.getHealthCounts().getTotalRequests());
            agent.reportCountMetric(prefix + "Errors", metrics.getHealthCounts().getErrorCount());
            agent.reportAverageMetric(prefix + "P50 response time", metrics.getExecutionTimePercentile(50));
            agent.reportAverageMetric(prefix + "P90 response time", metrics.getExecutionTimePercentile(90));
            agent.reportAverageMetric(prefix + "P99 response time", metrics.getExecutionTimePercentile(99));
        }
    }

    /**
     * Builds a multi-line text summary. The header shows the rolling window length read from the
     * Hystrix configuration, or Hystrix's own default of 10 s when the configuration does not set it.
     */
    public String summarizeMetrics(Configuration hystrixConfig, List<HystrixCommandMetrics> metricses) {
        StringBuilder sb = new StringBuilder()
                .append("Hystrix stats for last ")
                .append(hystrixConfig.getInt("hystrix.command.default.metrics.rollingStats.timeInMilliseconds", 10000))
                .append(" ms:\n");
        // An empty list still produces the header plus one placeholder line rather than an empty
        // string.
        if (metricses.isEmpty()) {
            sb.append(" No recent Hystrix calls\n");
        } else {
            for (HystrixCommandMetrics metrics : metricses) {
                HystrixCommandMetrics.HealthCounts health = metrics.getHealthCounts();
                int p50 = metrics.getExecutionTimePercentile(50);
                int p90 = metrics.getExecutionTimePercentile(90);
                int p99 = metrics.getExecutionTimePercentile(99);
                // %% yields a literal percent sign, so a line reads like Db.read: reqs=10 errs=1
                // err%=10 p50=5 p90=12 p99=40, and %n ends each line.
                sb.append(String.format(" %s.%s: reqs=%d errs=%d err%%=%d p50=%d p90=%d p99=%d%n",
                        metrics.getCommandGroup().name(),
                        metrics.getCommandKey().name(),
                        health.getTotalRequests(),
                        health.getErrorCount(),
                        health.getErrorPercentage(),
                        p50, p90, p99));
            }
        }
        // Drops the final newline so the summary logs without a trailing blank line. The header
        // ensures the builder is never empty at this point.
        if ('\n' == sb.charAt(sb.length() - 1)) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
