/*
 * Declares one operation that returns an anchor string for a given YAML node.
 */
package com.appdynamics.eum.client.deps.org.yaml.snakeyaml.serializer;

import org.yaml.snakeyaml.nodes.Node;

public interface AnchorGenerator {
    public String nextAnchor(Node node);
}
