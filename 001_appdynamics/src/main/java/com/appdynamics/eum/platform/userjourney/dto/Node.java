/*
 * Represents an immutable step in a user journey, holding its name, time, step number and the path
 * of names leading to it. getFullPath joins parentPath and name with Edge's delimiter, so each
 * step adds one name to the path. Nodes come from the Builder or from the private constructor used
 * for ENTRY_NODE. Only that constructor logs a missing parent path, and it still builds the node.
 */
package com.appdynamics.eum.platform.userjourney.dto;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Node {
    private static final Logger LOGGER = LoggerFactory.getLogger(Node.class);
    public static final String ENTRY = "ENTRY";
    public static final String EXIT = "EXIT";

    public static final long EXIT_NODE_TIMESTAMP = Long.MAX_VALUE;
    /**
     * Shared root: name and guid ENTRY, time 0, step 0 and an empty parent path, so its full path
     * is just ENTRY.
     */
    public static final Node ENTRY_NODE = new Node(ENTRY, 0, ENTRY, 0, "", null);

    public final String name;
    public final long time;
    public final String guid;
    public final int stepNo;
    public final String parentPath;
    public final String pageUrl;

    private Node(String name, long time, String guid, int stepNo, String parentPath, String pageUrl) {
        // Logs but does not throw, so a non-ENTRY node without a parent path is still created.
        if (StringUtils.isEmpty(parentPath) && !ENTRY.equals(name)) {
            LOGGER.error("Error: parent path should not be NULL or empty");
        }
        this.name = name;
        this.time = time;
        this.guid = guid;
        this.stepNo = stepNo;
        this.parentPath = parentPath;
        this.pageUrl = pageUrl;
    }

    /**
     * Copies builder fields without the parent-path check; any unset field stays null or 0.
     */
    private Node(Builder builder) {
        name = builder.name;
        time = builder.time;
        guid = builder.guid;
        stepNo = builder.stepNo;
        parentPath = builder.parentPath;
        pageUrl = builder.pageUrl;
    }

    public static Node.Builder newBuilder() {
        return new Node.Builder();
    }

    /**
     * Example: parentPath "ENTRY<->A" and name "B" give "ENTRY<->A<->B"; a null or empty
     * parentPath yields only the name.
     */
    public String getFullPath() {
        if (StringUtils.isEmpty(parentPath)) {
            return name;
        }

        return parentPath + Edge.KEY_DELIMITER + name;
    }

    @Override
    public String toString() {
        return "Node{" +
                "name='" + name + '\'' +
                ", time=" + time +
                ", guid='" + guid + '\'' +
                ", stepNo=" + stepNo +
                ", parentPath='" + parentPath + '\'' +
                '}';
    }

    /**
     * Setters return the builder for chaining, and each build call creates a new Node from the
     * current values.
     */
    public static final class Builder {
        private String name;
        private long time;
        private String guid;
        private int stepNo;
        private String parentPath;
        private String pageUrl;

        private Builder() {
        }

        public Builder withName(String val) {
            name = val;
            return this;
        }

        public Builder withTime(long val) {
            time = val;
            return this;
        }

        public Builder withGuid(String val) {
            guid = val;
            return this;
        }

        public Builder withStepNo(int val) {
            stepNo = val;
            return this;
        }

        public Builder withParentPath(String val) {
            parentPath = val;
            return this;
        }

        public Builder withPageUrl(String val) {
            pageUrl = val;
            return this;
        }

        public Node build() {
            return new Node(this);
        }
    }
}
