package com.appdynamics.sim.agent.extensions.rest.api;

import com.appdynamics.sim.agent.extensions.api.metrics.AggregatorType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Value;

/**
 * One metric of the JSON agent API, for example
 * {"metricName": "Custom Metrics|Disk|Free", "aggregatorType": "AVERAGE", "value": 42}.
 */
@Value
public class MetricData {
    String metricName;
    AggregatorType aggregatorType;
    long value;

    @JsonCreator
    public MetricData(@JsonProperty("metricName") String metricName,
            @JsonProperty("aggregatorType") AggregatorType aggregatorType, @JsonProperty("value") long value) {
        this.metricName = metricName;
        this.aggregatorType = aggregatorType;
        this.value = value;
    }
}
