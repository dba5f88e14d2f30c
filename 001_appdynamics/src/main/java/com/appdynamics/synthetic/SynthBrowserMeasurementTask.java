/*
 * Describes a browser measurement task handed to an agent: the measurement id, its spec, an
 * optional lemming and feature flags. These sit on top of the agent id and enqueue time inherited
 * from SynthAgentTask. The constructor fixes the task type to BROWSER_TEST. The overridden
 * with-methods set the inherited fields but return this subclass, so chained calls keep access to
 * the browser-specific setters.
 */
package com.appdynamics.synthetic;

import com.appdynamics.synthetic.shepherd.SynthLemming;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthBrowserMeasurementTask extends SynthAgentTask {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.agent.task.browser";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    public static final String MEDIA_TYPE_JSON_VERSION_1_1 = MEDIA_TYPE_JSON + ";v=1.1";
    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
    /**
     * LATEST aliases v=1.1; repoint it when a newer constant is added.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_1;

    @NotNull
    public String measurementId;

    @Valid @NotNull
    public SynthMeasurementSpec measurementSpec;

    public SynthLemming lemming;

    /**
     * Starts as an empty immutable map, so it is never null on a new task but cannot be added to.
     * withFeatureFlags replaces it by reference.
     */
    public Map<String, String> featureFlags = ImmutableMap.of();

    public SynthBrowserMeasurementTask() {
        super(SynthAgentTaskType.BROWSER_TEST);
    }

    public SynthBrowserMeasurementTask withMeasurementId(String value) {
        measurementId = value;
        return this;
    }

    @Override
    public SynthBrowserMeasurementTask withAgentId(String value) {
        agentId = value;
        return this;
    }

    public SynthBrowserMeasurementTask withMeasurementSpec(SynthMeasurementSpec value) {
        measurementSpec = value;
        return this;
    }

    public SynthBrowserMeasurementTask withLemming(SynthLemming value) {
        lemming = value;
        return this;
    }

    @Override
    public SynthBrowserMeasurementTask withEnqueueTime(DateTime value) {
        enqueueTime = value;
        return this;
    }

    public SynthBrowserMeasurementTask withFeatureFlags(Map<String, String> value) {
        featureFlags = value;
        return this;
    }

    @Override
    public String toString() {
        return "SynthBrowserMeasurementTask{" +
                "taskId='" + getId() + '\'' +
                ", measurementId='" + measurementId + '\'' +
                ", agentId='" + agentId + '\'' +
                ", measurementSpec=" + measurementSpec +
                ", lemming=" + lemming +
                ", enqueueTime=" + enqueueTime +
                ", featureFlags=" + featureFlags +
                '}';
    }
}
