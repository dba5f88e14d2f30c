/*
 * Holds the metadata and contents of one custom view as a mutable bean. It carries identity and
 * authorship strings, creation and update stamps, node ids, QoS values, edge and view counts, a
 * PathBasedUserJourneyTree, a threshold config and two typed filter lists. Every field starts null
 * and is filled only through its setter, with nothing validated or defaulted. CustomViewList
 * carries lists of these objects. equals and hashCode read through the getters, so both see
 * whatever the setters last stored.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import com.appdynamics.eum.platform.userjourney.query.api.result.PathBasedUserJourneyTree;
import com.appdynamics.eumcloud.configuration.dto.EUMCloudUserJourneyThresholdConfig;

import java.util.List;
import java.util.Objects;

public class CustomViewDetails {

  private String customViewName;
  private String customViewId;
  private String createdBy;
  private String modifiedBy;
  /**
   * createdOn and lastUpdatedOn are boxed Longs, so an unset stamp stays null rather than 0 and
   * still takes part in equality.
   */
  private Long createdOn;
  private Long lastUpdatedOn;
  private String description;
  private List<String> NodeIdList;

  private List<QoS> customViewQoSList;
  private Long edgeCount;
  private Long viewCount;

  private PathBasedUserJourneyTree customUserJourneyTree;

  private EUMCloudUserJourneyThresholdConfig thresholdConfig;

  /**
   * String and long filters are kept in separate lists, and neither list takes part in equals or
   * hashCode.
   */
  private List<Filter<String>> stringFilters;
  private List<Filter<Long>> longFilters;

  public String getCustomViewName() {
    return customViewName;
  }

  public void setCustomViewName(String customViewName) {
    this.customViewName = customViewName;
  }

  public String getCustomViewId() {
    return customViewId;
  }

  public void setCustomViewId(String customViewId) {
    this.customViewId = customViewId;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public String getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(String modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public Long getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(Long createdOn) {
    this.createdOn = createdOn;
  }

  public Long getLastUpdatedOn() {
    return lastUpdatedOn;
  }

  public void setLastUpdatedOn(Long lastUpdatedOn) {
    this.lastUpdatedOn = lastUpdatedOn;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Like the other list getters, this returns the stored list itself, so edits made by the caller
   * change what equals and hashCode see on this object.
   */
  public List<String> getNodeIdList() {
    return NodeIdList;
  }

  public void setNodeIdList(List<String> nodeIdList) {
    // Assigned without this because the parameter nodeIdList differs from NodeIdList only in case;
    // renaming either to match the other would turn this into a self-assignment.
    NodeIdList = nodeIdList;
  }

  public List<QoS> getCustomViewQoSList() {
    return customViewQoSList;
  }

  public void setCustomViewQoSList(List<QoS> customViewQoSList) {
    this.customViewQoSList = customViewQoSList;
  }

  public Long getEdgeCount() {
    return edgeCount;
  }

  public void setEdgeCount(Long edgeCount) {
    this.edgeCount = edgeCount;
  }

  public Long getViewCount() {
    return viewCount;
  }

  public void setViewCount(Long viewCount) {
    this.viewCount = viewCount;
  }

  public PathBasedUserJourneyTree getCustomUserJourneyTree() {
    return customUserJourneyTree;
  }

  public void setCustomUserJourneyTree(PathBasedUserJourneyTree customUserJourneyTree) {
    this.customUserJourneyTree = customUserJourneyTree;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    CustomViewDetails customViewDetails = (CustomViewDetails) o;
    // Compares, with null-tolerant Objects.equals, the same twelve fields that hashCode hashes.
    // thresholdConfig, stringFilters and longFilters are left out, so two views that differ only
    // there are equal. The getClass check rejects subclasses, and list fields compare element by
    // element in order.
    return Objects.equals(getCustomViewName(), customViewDetails.getCustomViewName()) &&
        Objects.equals(getCustomViewId(), customViewDetails.getCustomViewId()) &&
        Objects.equals(getDescription(), customViewDetails.getDescription()) &&
        Objects.equals(getCreatedBy(), customViewDetails.getCreatedBy()) &&
        Objects.equals(getCreatedOn(), customViewDetails.getCreatedOn()) &&
        Objects.equals(getModifiedBy(), customViewDetails.getModifiedBy()) &&
        Objects.equals(getLastUpdatedOn(), customViewDetails.getLastUpdatedOn()) &&
        Objects.equals(getNodeIdList(), customViewDetails.getNodeIdList()) &&
        Objects.equals(getCustomViewQoSList(), customViewDetails.getCustomViewQoSList()) &&
        Objects.equals(getEdgeCount(), customViewDetails.getEdgeCount()) &&
        Objects.equals(getViewCount(), customViewDetails.getViewCount()) &&
        Objects.equals(getCustomUserJourneyTree(), customViewDetails.getCustomUserJourneyTree());
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve values that equals compares, so equal objects get equal hashes; a
    // field added to one method has to be added to the other.
    return Objects.hash(getCustomViewName(), getCustomViewId(), getDescription(), getCreatedBy(), getCreatedOn(),
        getModifiedBy(), getLastUpdatedOn(), getNodeIdList(), getCustomViewQoSList(), getEdgeCount(), getViewCount(),
        getCustomUserJourneyTree());
  }

  public EUMCloudUserJourneyThresholdConfig getThresholdConfig() {
    return thresholdConfig;
  }

  public void setThresholdConfig(EUMCloudUserJourneyThresholdConfig thresholdConfig) {
    this.thresholdConfig = thresholdConfig;
  }

  public List<Filter<String>> getStringFilters() {
    return stringFilters;
  }

  public void setStringFilters(List<Filter<String>> stringFilters) {
    this.stringFilters = stringFilters;
  }

  public List<Filter<Long>> getLongFilters() {
    return longFilters;
  }

  public void setLongFilters(List<Filter<Long>> longFilters) {
    this.longFilters = longFilters;
  }
}
