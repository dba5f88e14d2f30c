/*
 * Models a named node with total incoming and outgoing counts, a QoS list and two maps from a
 * string key to a count. The collections start empty, the setters swap in the caller's objects,
 * and addQoS appends to whichever list is current. Nothing here ties the totals to the map
 * entries, and without equals two nodes compare by identity.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node {
  private String name;

  private long incomingCount = 0;
  private long outgoingCount = 0;

  private List<QoS> qosList = new ArrayList<>();

  private Map<String, Long> incomingMap = new HashMap<>();
  private Map<String, Long> outgoingMap = new HashMap<>();


  public String getName() {
    return name;
  }

  public Node setName(String name) {
    this.name = name;
    return this;
  }

  public List<QoS> getQosList() {
    return qosList;
  }

  /**
   * After setQosList(null), the next addQoS throws NullPointerException.
   */
  public Node setQosList(List<QoS> qosList) {
    this.qosList = qosList;
    return this;
  }

  public Node addQoS(QoS qos) {
    this.qosList.add(qos);
    return this;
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
}
