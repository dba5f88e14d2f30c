/*
 * Has the same fields as Node plus two maps from a string key to a list of QoS, one for each
 * direction, alongside the per-key counts in incomingMap and outgoingMap. All collections start
 * empty and are replaced whole by their setters. The getters return the live objects, so callers
 * fill them in place. Without equals, two instances compare by identity.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeNode {
  private String name;

  private long incomingCount = 0;
  private long outgoingCount = 0;

  private List<QoS> qosList = new ArrayList<>();

  private Map<String, Long> incomingMap = new HashMap<>();
  private Map<String, Long> outgoingMap = new HashMap<>();
  /**
   * Keys here are not checked against incomingMap or outgoingMap, so a key can have QoS values
   * without a count, or the reverse.
   */
  private Map<String, List<QoS>> incomingNodesQoSMap = new HashMap<>();
  private Map<String, List<QoS>> outgoingNodesQoSMap = new HashMap<>();


  public String getName() {
    return name;
  }

  public TreeNode setName(String name) {
    this.name = name;
    return this;
  }

  public List<QoS> getQosList() {
    return qosList;
  }

  /**
   * After setQosList(null), the next addQoS throws NullPointerException.
   */
  public TreeNode setQosList(List<QoS> qosList) {
    this.qosList = qosList;
    return this;
  }

  public TreeNode addQoS(QoS qos) {
    this.qosList.add(qos);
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

  public Map<String, Long> getIncomingMap() {
    return incomingMap;
  }

  public void setIncomingMap(Map<String, Long> incomingMap) {
    this.incomingMap = incomingMap;
  }

  public Map<String, Long> getOutgoingMap() {
    return outgoingMap;
  }

  public void setOutgoingMap(Map<String, Long> outgoingMap) {
    this.outgoingMap = outgoingMap;
  }

  public Map<String, List<QoS>> getIncomingNodesQoSMap() {
    return incomingNodesQoSMap;
  }

  public void setIncomingNodesQoSMap(Map<String, List<QoS>> incomingNodesQoSMap) {
    this.incomingNodesQoSMap = incomingNodesQoSMap;
  }

  public Map<String, List<QoS>> getOutgoingNodesQoSMap() {
    return outgoingNodesQoSMap;
  }

  public void setOutgoingNodesQoSMap(Map<String, List<QoS>> outgoingNodesQoSMap) {
    this.outgoingNodesQoSMap = outgoingNodesQoSMap;
  }
}
