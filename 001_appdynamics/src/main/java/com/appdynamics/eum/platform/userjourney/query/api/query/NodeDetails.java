/*
 * Pairs a node id string with the QoS list and count recorded for it, using setters that return
 * this. equals compares all three fields, with qosList compared element by element in order.
 * hashCode uses the same three fields, so an instance used as a map key must not change
 * afterwards.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.List;
import java.util.Objects;

public class NodeDetails {

  private String nodeIdString; // name of the page the user is on
  /**
   * Has no initial list and stays null until set.
   */
  private List<QoS> qosList; // QOS observed on that page
  private long count;

  public String getNodeIdString() {
    return nodeIdString;
  }

  public NodeDetails setNodeIdString(String nodeIdString) {
    this.nodeIdString = nodeIdString;
    return this;
  }

  public List<QoS> getQosList() {
    return qosList;
  }

  public NodeDetails setQosList(List<QoS> qosList) {
    this.qosList = qosList;
    return this;
  }

  public long getCount() {
    return count;
  }

  public NodeDetails setCount(long count) {
    this.count = count;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    NodeDetails that = (NodeDetails) o;
    return count == that.count &&
        Objects.equals(nodeIdString, that.nodeIdString) &&
        Objects.equals(qosList, that.qosList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(nodeIdString, qosList, count);
  }
}
