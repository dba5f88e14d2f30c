/*
 * Turns the HTTP client connection-pool gauges into a Dropwizard health result. check() asks
 * getMetricValue for the leased and the maximum connection counts. getMetricValue filters the
 * registry's gauges by a full-name regex and accepts the result only if exactly one gauge matches
 * and its value is a non-null Integer. Any lookup failure is raised as FindMetricException, which
 * check() logs before reporting healthy, so only a measured near-exhaustion gives an unhealthy
 * result.
 */
package com.appdynamics.dropwizard.healthchecks;

import com.codahale.metrics.Gauge;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.health.HealthCheck;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

/**
 * Reads the dropwizard metrics for HTTP connection usage, and returns unhealthy if connections are exhausted.
 * Get current and max connections and check connection exhaustion
 *
 */
@SuppressWarnings("unchecked")
public class DropwizardHttpClientHealthCheck extends HealthCheck {
  private static final Logger logger =
      LoggerFactory.getLogger(DropwizardHttpClientHealthCheck.class);

  // Connection pool metrics of the HTTP client connection manager
  private static final String LEASED_CONNECTIONS_METRIC_REGEX =
      "org\\.apache\\.http\\.conn\\.HttpClientConnectionManager\\..*\\.leased-connections";

  /**
   * Both patterns accept any pool name in the middle segment, so a registry with two instrumented
   * clients matches twice and the lookup fails.
   */
  private static final String MAX_CONNECTIONS_METRIC_REGEX =
      "org\\.apache\\.http\\.conn\\.HttpClientConnectionManager\\..*\\.max-connections";

  private final MetricRegistry metricRegistry;

  public DropwizardHttpClientHealthCheck(MetricRegistry metricRegistry) {
    this.metricRegistry = metricRegistry;
  }

  @Override
  protected HealthCheck.Result check() {
    try {
      int leasedConnections =
          getMetricValue(LEASED_CONNECTIONS_METRIC_REGEX, Integer.class);

      int maxConnections =
          getMetricValue(MAX_CONNECTIONS_METRIC_REGEX, Integer.class);

      // The threshold is 99% of max, compared as a double. With max 100, 99 leased is unhealthy
      // and 98 is healthy; with max 10 the bar is 9.9, so only 10 trips it.
      if (leasedConnections >= (maxConnections * 0.99)) {
        String msg =
            String.format(
                "99%% (%d/%d) of max allowed HTTP connections are currently in use. " +
                    "We may be leaking connections, or our downstream calls are not finishing fast enough.",
                leasedConnections, maxConnections);
        logger.warn(msg);
        return HealthCheck.Result.unhealthy(msg);
      }
    } catch (FindMetricException e) {
      logger.warn("Couldn't check for HTTP connection exhaustion: " + e.getMessage());
    }
    return HealthCheck.Result.healthy();
  }

  static class FindMetricException extends Exception {
    FindMetricException(String msg) {
      super(msg);
    }
  }

  // Value of the single gauge whose name matches the regex
  <T> T getMetricValue(String regex, Class<T> valueType) throws FindMetricException {
    Map<String, Gauge> gaugesByName = metricRegistry.getGauges(
        (metricName, metric) -> metricName.matches(regex));

    if (gaugesByName.isEmpty()) {
      throw new FindMetricException("Pattern [" + regex + "] didn't match any metrics");
    }

    if (gaugesByName.size() > 1) {
      throw new FindMetricException("Pattern [" + regex + "] matched multiple metrics");
    }

    String name = gaugesByName.entrySet().iterator().next().getKey();
    Object valueObj = gaugesByName.get(name).getValue();

    if (valueObj == null) {
      throw new FindMetricException("Metric " + name + " has null value");
    }

    // isInstance is exact about the boxed type, so a gauge that returns a Long fails here even for
    // a small count.
    if (!valueType.isInstance(valueObj)) {
      throw new FindMetricException(String.format(
          "Metric %s is of type %s, expected %s",
          name, valueObj.getClass().getName(), valueType.getName()));
    }

    return valueType.cast(valueObj);
  }
}
