/*
 * Returns Hystrix's current command metrics as a fresh list sorted by command group and then
 * command key. Copying into an ArrayList first leaves the collection Hystrix returned untouched.
 */
package com.appdynamics.eum.hystrix;

import com.google.inject.Singleton;
import com.netflix.hystrix.HystrixCommandMetrics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Singleton
public class HystrixMetricsProvider {
    public List<HystrixCommandMetrics> getMetrics() {
        return sort(HystrixCommandMetrics.getInstances());
    }

    private List<HystrixCommandMetrics> sort(Collection<HystrixCommandMetrics> metrics) {
        List<HystrixCommandMetrics> result = new ArrayList<HystrixCommandMetrics>(metrics);
        Collections.sort(result, new Comparator<HystrixCommandMetrics>() {
            @Override public int compare(HystrixCommandMetrics a, HystrixCommandMetrics b) {
                return sortingKey(a).compareTo(sortingKey(b));
            }

            private String sortingKey(HystrixCommandMetrics metrics) {
                // The key joins group and command key with a dot, so group Db and key read give
                // Db.read. String.compareTo then orders these keys case-sensitively by character
                // code.
                return metrics.getCommandGroup().name() + "." + metrics.getCommandKey().name();
            }
        });
        return result;
    }
}
