/*
 * Snapshot of one agent group's queue: the group, counts of busy and idle agents, a total length
 * and per-priority breakdowns, tagged with the media type below. Each with-method assigns one
 * field and returns this for chaining. The overload taking a priority and a count instead writes
 * one entry into the current lengthByPriority map. All three maps are TreeMaps keyed by priority,
 * so iteration runs in ascending priority order.
 */
package com.appdynamics.synthetic;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SynthAgentGroupQueue {

    public static final String MEDIA_TYPE = "application/vnd.appd.synth.agent.queue";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    public static final String MEDIA_TYPE_JSON_VERSION_1_0 = MEDIA_TYPE_JSON + ";v=1.0";
    /**
     * LATEST currently resolves to v=1.0 and must be repointed if a newer version constant is
     * added.
     */
    public static final String MEDIA_TYPE_JSON_VERSION_LATEST = MEDIA_TYPE_JSON_VERSION_1_0;

    public SynthAgentGroup agentGroup;

    public int busyAgents;

    public int idleAgents;

    /**
     * length is set independently of lengthByPriority; nothing here keeps it equal to the sum of
     * the per-priority counts.
     */
    public int length;

    @Deprecated
    public SortedMap<Integer, Integer> lengthByPriority = new TreeMap<>();

    /** Measurement statistics by priority and license */
    public SortedMap<Integer, Map<String, SynthAgentGroupQueuePriorityDetail>> detailByPriorityByLicense = new TreeMap<>();

    /** Measurement statistics by priority and account */
    public SortedMap<Integer, Map<String, AgentGroupQueuePriorityDetailByAccount>> detailByPriorityByAccount = new TreeMap<>();

    public SynthAgentGroupQueue withAgentGroup(SynthAgentGroup value) {
        agentGroup = value;
        return this;
    }

    public SynthAgentGroupQueue withLength(int value) {
        length = value;
        return this;
    }

    public SynthAgentGroupQueue withLengthByPriority(SortedMap<Integer, Integer> value) {
        lengthByPriority = value;
        return this;
    }

    /**
     * Puts into whatever map is current, so after the SortedMap overload it writes into the
     * caller's map. A repeated priority overwrites the earlier count, e.g. (1, 5) then (1, 7)
     * leaves {1=7}.
     */
    public SynthAgentGroupQueue withLengthByPriority(int priority, int value) {
        lengthByPriority.put(priority, value);
        return this;
    }

    public SynthAgentGroupQueue withBusyAgents(int busyAgents) {
        this.busyAgents = busyAgents;
        return this;
    }

    public SynthAgentGroupQueue withIdleAgents(int idleAgents) {
        this.idleAgents = idleAgents;
        return this;
    }

    public SynthAgentGroupQueue withDetailByPriorityByLicense(SortedMap<Integer, Map<String, SynthAgentGroupQueuePriorityDetail>> detailByPriorityByLicense) {
        this.detailByPriorityByLicense = detailByPriorityByLicense;
        return this;
    }

    public SynthAgentGroupQueue withDetailByPriorityByAccount(SortedMap<Integer, Map<String, AgentGroupQueuePriorityDetailByAccount>> value) {
        detailByPriorityByAccount = value;
        return this;
    }

    @Override
    public String toString() {
        return "SynthAgentGroupQueue{" +
                "agentGroup=" + agentGroup +
                ", busyAgents=" + busyAgents +
                ", idleAgents=" + idleAgents +
                ", length=" + length +
                ", lengthByPriority=" + lengthByPriority +
                ", detailByPriorityByLicense=" + detailByPriorityByLicense +
                ", detailByPriorityByAccount=" + detailByPriorityByAccount +
                '}';
    }
}
