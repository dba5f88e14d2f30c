package com.appdynamics.dropwizard.healthchecks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.codahale.metrics.Gauge;
import com.codahale.metrics.MetricRegistry;

/**
 * The pool gauges of the HTTP client decide the health: exhausted is unhealthy; a gauge that
 * can't be read leaves the check healthy.
 */
public class DropwizardHttpClientHealthCheckTest {

    private static final String POOL = "org.apache.http.conn.HttpClientConnectionManager.account-service";

    private static boolean healthy(Object leased, Object max) {
        MetricRegistry registry = new MetricRegistry();
        registry.register(POOL + ".leased-connections", (Gauge<Object>) () -> leased);
        registry.register(POOL + ".max-connections", (Gauge<Object>) () -> max);
        return new DropwizardHttpClientHealthCheck(registry).execute().isHealthy();
    }

    @Test
    public void exhaustedPoolIsUnhealthy() {
        assertFalse(healthy(99, 100));
        assertTrue(healthy(98, 100));
        // a Long gauge is not read as an Integer
        assertTrue(healthy(100L, 100L));
        assertTrue(new DropwizardHttpClientHealthCheck(new MetricRegistry()).execute().isHealthy());
    }
}
