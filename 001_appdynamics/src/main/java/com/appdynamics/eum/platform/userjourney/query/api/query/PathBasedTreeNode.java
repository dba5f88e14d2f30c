package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One node of a path tree. Its identity comes from nodeIdString, and parentIdString links it to
 * its parent, so name alone does not pick out a node.
 */
public class PathBasedTreeNode {

  private String name; // name of the page the user is on
  private String nodeIdString; // unique id associated with the node in tree
  private String parentIdString; // unique id of parent node in tree
  /**
   * Null means the level count was never set, which is different from a count of zero.
   */
  private Long levelCount = null; // count of user on a particular level in tree

  private long incomingCount = 0; // total incoming count
  private long outgoingCount = 0; // total outgoing count

  /**
   * addQoS appends to this list. setAggregatedOutgoingQoSList swaps in the caller's list, so later
   * adds go into that list.
   */
  private List<QoS> aggregatedOutgoingQoSList = new ArrayList<>(); // it stores the aggregated QOS for every outgoing link

  private Map<String, Long> outgoingMap = new HashMap<>(); // stores count associated with every page this page goes to

  private NodeDetails incomingNodeDetails; // Stores name of the page this page came from with QOS and count associated with that page
  /**
   * Unlike the aggregated list and outgoingMap, both details fields start null until they are set.
   */
  private List<NodeDetails> outgoingNodeDetails; // Stores name of the pages this pages goes to with QOS and count associated with that page

  public String getName() {
    return name;
  }

  public PathBasedTreeNode setName(String name) {
    this.name = name;
    return this;
  }

  public String getParentIdString() {
    return parentIdString;
  }

  public PathBasedTreeNode setParentIdString(String parentIdString) {
    this.parentIdString = parentIdString;
    return this;
  }

  public String getNodeIdString() {
    return nodeIdString;
  }

  public PathBasedTreeNode setNodeIdString(String nodeIdString) {
    this.nodeIdString = nodeIdString;
    return this;
  }

  public Long getLevelCount() {
    return levelCount;
  }

  public PathBasedTreeNode setLevelCount(Long levelCount) {
    this.levelCount = levelCount;
    return this;
  }

  public List<QoS> getAggregatedOutgoingQoSList() {
    return aggregatedOutgoingQoSList;
  }

  public PathBasedTreeNode setAggregatedOutgoingQoSList(List<QoS> aggregatedOutgoingQoSList) {
    this.aggregatedOutgoingQoSList = aggregatedOutgoingQoSList;
    return this;
  }

  public PathBasedTreeNode addQoS(QoS qos) {
    this.aggregatedOutgoingQoSList.add(qos);
    return this;
  }

  public long getIncomingCount() {
    return incomingCount;
  }

  public void setIncomingCount(long incomingCount) {
    this.incomingCount = incomingCount;
  }

  public long getOutgoingCount() {
    return outgoingCount;
  }

  public void setOutgoingCount(long outgoingCount) {
    this.outgoingCount = outgoingCount;
  }

  public Map<String, Long> getOutgoingMap() {
    return outgoingMap;
  }

  public void setOutgoingMap(Map<String, Long> outgoingMap) {
    this.outgoingMap = outgoingMap;
  }

  public NodeDetails getIncomingNodeDetails() {
    return incomingNodeDetails;
  }

  public void setIncomingNodeDetails(NodeDetails incomingNodeDetails) {
    this.incomingNodeDetails = incomingNodeDetails;
  }

  public List<NodeDetails> getOutgoingNodeDetails() {
    return outgoingNodeDetails;
  }

  public void setOutgoingNodeDetails(List<NodeDetails> outgoingNodeDetails) {
    this.outgoingNodeDetails = outgoingNodeDetails;
  }

  /**
   * Compares every field, including the node id and the parent id. Two nodes for the same page at
   * different places in the tree are therefore unequal, and list order matters.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    PathBasedTreeNode node = (PathBasedTreeNode) o;
    return incomingCount == node.incomingCount &&
        outgoingCount == node.outgoingCount &&
        Objects.equals(name, node.name) &&
        Objects.equals(nodeIdString, node.nodeIdString) &&
        Objects.equals(parentIdString, node.parentIdString) &&
        Objects.equals(levelCount, node.levelCount) &&
        Objects.equals(aggregatedOutgoingQoSList, node.aggregatedOutgoingQoSList) &&
        Objects.equals(outgoingMap, node.outgoingMap) &&
        Objects.equals(incomingNodeDetails, node.incomingNodeDetails) &&
        Objects.equals(outgoingNodeDetails, node.outgoingNodeDetails);
  }

  /**
   * Hashes the same ten fields that equals compares.
   */
  @Override
  public int hashCode() {
    return Objects.hash(name, nodeIdString, parentIdString, levelCount, incomingCount, outgoingCount, aggregatedOutgoingQoSList, outgoingMap, incomingNodeDetails, outgoingNodeDetails);
  }
}
