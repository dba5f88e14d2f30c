/*
 * Groups QoS lists and distribution maps for one node name into an incoming side and an outgoing
 * side. Both QoS lists start empty but can be replaced by the setters. The distribution maps start
 * null and are only assigned whole. They share the outer key to inner key to list-of-Pair shape
 * that Edge.addDistribution builds. With no equals override, instances compare by identity.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NodeQos {

  private String nodeName;
  private List<QoS> incomingQosList = new ArrayList<>();
  private List<QoS> outgoingQosList = new ArrayList<>();
  private Map<String, Map<String, List<Pair>>> incomingDistributions;
  private Map<String, Map<String, List<Pair>>> outgoingDistributions;

  public String getNodeName() {
    return nodeName;
  }

  public void setNodeName(String nodeName) {
    this.nodeName = nodeName;
  }

  public List<QoS> getIncomingQosList() {
    return incomingQosList;
  }

  public void setIncomingQosList(List<QoS> qosList) {
    this.incomingQosList = qosList;
  }

  public List<QoS> getOutgoingQosList() {
    return outgoingQosList;
  }

  public void setOutgoingQosList(List<QoS> qosList) {
    this.outgoingQosList = qosList;
  }

  public Map<String, Map<String, List<Pair>>> getIncomingDistributions() {
    return incomingDistributions;
  }

  public void setIncomingDistributions(
      Map<String, Map<String, List<Pair>>> incomingDistributions) {
    this.incomingDistributions = incomingDistributions;
  }

  public Map<String, Map<String, List<Pair>>> getOutgoingDistributions() {
    return outgoingDistributions;
  }

  public void setOutgoingDistributions(
      Map<String, Map<String, List<Pair>>> outgoingDistributions) {
    this.outgoingDistributions = outgoingDistributions;
  }
}
