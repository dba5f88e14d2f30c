/*
 * Describes one directed transition between two named nodes: its count, an optional step count,
 * QoS values, nested distributions and a URL prefix for the origin. Every setter except
 * setDistributions returns this, so an Edge can be built in one chain. Jackson skips unknown input
 * properties and omits null fields on output.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Edge {

  private String fromNode;
  private String toNode;
  /**
   * count is a primitive defaulting to 0, so it is always written to JSON, whereas a null
   * stepCount is left out.
   */
  private long count = 0;
  private Long stepCount;
  private List<QoS> qosList = new ArrayList<>();
  private Map<String, Map<String, List<Pair>>> distributions;
  private String fromPageUrlPrefix;

  public String getFromNode() {
    return fromNode;
  }
  public Edge setFromNode(String fromNode) {
    this.fromNode = fromNode;
    return this;
  }
  public String getToNode() {
    return toNode;
  }
  public Edge setToNode(String toNode) {
    this.toNode = toNode;
    return this;
  }
  public long getCount() {
    return count;
  }
  public Edge setCount(long count) {
    this.count = count;
    return this;
  }

  public Long getStepCount() {
    return stepCount;
  }

  public Edge setStepCount(Long stepCount) {
    this.stepCount = stepCount;
    return this;
  }

  public List<QoS> getQosList() {
    return qosList;
  }

  /**
   * Linear scan that returns the first QoS whose name equals the argument, or null when none
   * matches; a null name throws NullPointerException because equals is called on it.
   */
  public QoS getQoS(String name) {
    for (QoS aQos : qosList) {
      if (name.equals(aQos.getName()))
        return aQos;
    }
    return null;
  }

  /**
   * Appends rather than replaces: setQosList([a]) followed by setQosList([b]) leaves [a, b]. A
   * null argument makes addAll throw.
   */
  public Edge setQosList(List<QoS> qosList) {
    this.qosList.addAll(qosList);
    return this;
  }

  public Edge addQoS(QoS qoS) {
    this.qosList.add(qoS);
    return this;
  }

  public Map<String, Map<String, List<Pair>>> getDistributions() {
    return distributions;
  }

  public void setDistributions(Map<String, Map<String, List<Pair>>> distributions) {
    this.distributions = distributions;
  }

  /**
   * Builds distributions as performName to distName to a list of Pair(termName, value), creating
   * the outer map, inner map or list on demand. The put calls are needed because getOrDefault
   * hands back a fresh, unstored map or list. Example: on an empty edge, addDistribution("p", "d",
   * "t", 5) gives {p={d=[(t, 5)]}}, and repeating it appends a second pair instead of merging.
   */
  public Edge addDistribution(String performName, String distName, String termName, long value) {
    if (this.distributions == null)
      this.distributions = new HashMap<>();
    Map<String, List<Pair>> performMap = distributions.getOrDefault(performName, new HashMap<>());
    List<Pair> distList = performMap.getOrDefault(distName, new ArrayList<>());
    distList.add(new Pair(termName, value));
    performMap.put(distName, distList);
    this.distributions.put(performName, performMap);
    return this;
  }

  public String getFromPageUrlPrefix() {
    return fromPageUrlPrefix;
  }

  public Edge setFromPageUrlPrefix(String fromPageUrlPrefix) {
    this.fromPageUrlPrefix = fromPageUrlPrefix;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    Edge edge = (Edge) o;
    // The lists compare in order, so the same QoS values added in a different order make two edges
    // unequal.
    return Objects.equals(getFromNode(), edge.getFromNode()) &&
        Objects.equals(getToNode(), edge.getToNode()) &&
        Objects.equals(getCount(), edge.getCount()) &&
        Objects.equals(getDistributions(), edge.getDistributions()) &&
        Objects.equals(getFromPageUrlPrefix(), edge.getFromPageUrlPrefix()) &&
        Objects.equals(getQosList(), edge.getQosList()) &&
        Objects.equals(getStepCount(), edge.getStepCount());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getFromNode(), getToNode(), getCount(), getDistributions(), getFromPageUrlPrefix(), getQosList(), getStepCount());
  }
}
