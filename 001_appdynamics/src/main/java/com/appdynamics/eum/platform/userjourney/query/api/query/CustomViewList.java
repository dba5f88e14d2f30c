/*
 * Wraps a list of CustomViewDetails under one property; the list starts null and is stored and
 * returned as given.
 */
package com.appdynamics.eum.platform.userjourney.query.api.query;

import java.util.List;

public class CustomViewList {

  private List<CustomViewDetails> customViewMetaDataList;

  public List<CustomViewDetails> getCustomViewMetaDataList() {
    return customViewMetaDataList;
  }

  public void setCustomViewMetaDataList(List<CustomViewDetails> customViewMetaDataList) {
    this.customViewMetaDataList = customViewMetaDataList;
  }
}
