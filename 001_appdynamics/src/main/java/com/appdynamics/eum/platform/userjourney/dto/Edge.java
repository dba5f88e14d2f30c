/*
 * Models one transition between two journey nodes, gathers quality-of-service measurements on it,
 * then flattens it into a map for output. setFromNode must come before setToNode, which refuses a
 * to-node earlier than the from-node and records a DURATION. addQoS then folds each measurement
 * into one of two maps depending on its kind. getDataMap needs both nodes set. reset clears both
 * nodes and both metric maps so the instance can be reused.
 */
package com.appdynamics.eum.platform.userjourney.dto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Edge {

    public static final String KEY_DELIMITER = "<->";

    public static final String KEY = "key";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String CLIENT_TIME = "clienttime";
    public static final String FROM_PATH = "fromPath";
    public static final String STEP_NO = "stepNo";
    public static final String FULL_PATH = "fullPath";
    public static final String FROM_PAGE_URL = "fromPageUrl";
    public static final String METRICS = "metrics";
    /**
     * 300 * 1000 is 300000 ms; an edge into the EXIT node gets this fixed duration instead of a
     * measured gap.
     */
    private static final long EXIT_DURATION = 300 * 1000; // 5 minutes

    private Node fromNode;
    private Node toNode;
    /**
     * Single value per metric: DURATION overwrites, unique-error kinds hold 1, and every other
     * non-EURT kind is summed.
     */
    private Map<UserJourneyQoS, Long> qoSLongMap = new HashMap<>();
    /**
     * Raw samples per metric for the EURT family, with one growing list per kind.
     */
    private Map<UserJourneyQoS, List<Long>> qoSListMap = new HashMap<>();
    private String fromPageUrl;

    public void setFromNode(Node fromNode) {
        this.fromNode = fromNode;
        // fromNode must be non-null here, because its pageUrl is read straight away.
        this.fromPageUrl = fromNode.pageUrl;
    }

    public Node getFromNode() {
        return fromNode;
    }

    public boolean setToNode(Node toNode) {
        if (this.fromNode == null) {
            throw new IllegalStateException("From node has not been set, reject To Node setting " + toNode);
        }
        // An earlier to-node is refused and toNode stays unchanged; equal times are accepted.
        if (toNode.time < fromNode.time) {
            return false;
        }
        this.toNode = toNode;

        // add duration
        if (Node.ENTRY.equals(fromNode.name)) {
            addQoS(new QoS(UserJourneyQoS.DURATION, 0, toNode.time));
        } else {
            if (Node.EXIT.equals(this.toNode.name)) {
                addQoS(new QoS(UserJourneyQoS.DURATION, EXIT_DURATION, toNode.time));
            } else {
                addQoS(new QoS(UserJourneyQoS.DURATION, this.toNode.time - this.fromNode.time, toNode.time));
            }
        }
        return true;
    }

    public Node getToNode() {
        return toNode;
    }

    public boolean addQoS(QoS qoS) throws IllegalArgumentException {
        // Measurements stamped before the from-node are dropped; fromNode must already be set.
        if (qoS.time < fromNode.time) {
            return false;
        }

        switch (qoS.name) {
            case DURATION:
                addUniqueValue(qoS.name, qoS.value);
                break;
            case NORMAL_EURT:
            case SLOW_EURT:
            case VERY_SLOW_EURT:
            case STALL_EURT:
            case EURT:
                addValueToList(qoS.name, qoS.value);
                break;
            // Unique-error kinds count at most once per edge: the first stores 1 and later ones
            // return false, so the caller can see it was a repeat.
            case AJAX_ERROR_UNIQUE:
            case SCRIPT_ERROR_UNIQUE:
            case CRASH_UNIQUE:
            case ANR_UNIQUE:
            case ERROR_UNIQUE:
                if (!this.qoSLongMap.containsKey(qoS.name)) {
                    addUniqueValue(qoS.name, 1);
                } else {
                    return false;
                }
                break;
            // Other kinds are summed, e.g. SLOW values 2 then 3 leave 5.
            default:
                addAccumulatedValue(qoS.name, qoS.value);
        }

        return true;
    }

    private void addUniqueValue(UserJourneyQoS name, long value) {
        qoSLongMap.put(name, value);
    }

    private void addValueToList(UserJourneyQoS name, long value) {
        // The default list is not stored by getOrDefault, so the put below is what keeps a first
        // sample.
        List<Long> qosList = qoSListMap.getOrDefault(name, new ArrayList<>());
        qosList.add(value);
        qoSListMap.put(name, qosList);
    }

    private void addAccumulatedValue(UserJourneyQoS name, long value) {
        qoSLongMap.put(name, qoSLongMap.getOrDefault(name, 0L) + value);
    }

    public Map<String, Object> getDataMap() {

        Map<String, Object> map = new HashMap<>();

        map.put(FROM_PATH, fromNode.getFullPath());
        map.put(TO, toNode.name);
        map.put(FULL_PATH, toNode.getFullPath());
        map.put(STEP_NO, toNode.stepNo);
        map.put(FROM_PAGE_URL, fromNode.pageUrl);
        map.put(FROM, fromNode.name);
        map.put(KEY, fromNode.name + KEY_DELIMITER + toNode.name);
        // Edges leaving ENTRY take the to-node's time, since ENTRY_NODE's time is 0.
        map.put(CLIENT_TIME, Node.ENTRY.equals(fromNode.name) ? toNode.time : fromNode.time);

        populateMetrics(map);

        return map;
    }

    public boolean hasFieldLargerThanLimitInBytes(int limit) {
        // Only strictly greater counts, so a full path of exactly limit UTF-8 bytes passes.
        return fromNode.getFullPath().getBytes(StandardCharsets.UTF_8).length > limit || toNode.getFullPath().getBytes(StandardCharsets.UTF_8).length > limit;
    }

    private void populateMetrics(Map<String, Object> map) {
        Map<UserJourneyQoS, Object> metricsMap = new HashMap<>();

        // The key sets never overlap, because addQoS sends each kind to only one of the two maps.
        metricsMap.putAll(qoSLongMap);
        metricsMap.putAll(qoSListMap);

        map.put(METRICS, metricsMap);
    }

    public void reset() {
        this.fromNode = null;
        this.toNode = null;
        this.qoSLongMap.clear();
        this.qoSListMap.clear();
    }

    @Override
    public String toString() {
        return "Edge{" +
                "fromNode=" + fromNode +
                ", toNode=" + toNode +
                ", qoSLongMap=" + qoSLongMap +
                ", qoSListMap=" + qoSListMap +
                '}';
    }
}
