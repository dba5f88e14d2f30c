/*
 * Base for queued agent tasks: each instance gets a random UUID string id when it is constructed
 * and a fixed type from its subclass. The agent id and enqueue time are set through fluent setters
 * that return the same instance, so calls can be chained.
 */
package com.appdynamics.synthetic;

import java.util.UUID;

import org.joda.time.DateTime;

import com.appdynamics.json.JodaDateTimeDeserializer;
import com.appdynamics.json.JodaDateTimeSerializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * A task queued for an agent.
 */
public abstract class SynthAgentTask {

    public enum SynthAgentTaskType {
        BROWSER_TEST
    }

    public final SynthAgentTaskType type;

    /**
     * Public and non-final, so JSON reading or a caller can replace the generated id with a stored
     * one.
     */
    public String id = UUID.randomUUID().toString();

    public String agentId;

    /**
     * The enqueue time is written and read through the Joda DateTime serializer and deserializer
     * named here.
     */
    @JsonSerialize(using = JodaDateTimeSerializer.class)
    @JsonDeserialize(using = JodaDateTimeDeserializer.class)
    public DateTime enqueueTime;

    protected SynthAgentTask(SynthAgentTaskType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public SynthAgentTask withAgentId(String value) {
        agentId = value;
        return this;
    }

    public SynthAgentTask withEnqueueTime(DateTime value) {
        enqueueTime = value;
        return this;
    }
}
