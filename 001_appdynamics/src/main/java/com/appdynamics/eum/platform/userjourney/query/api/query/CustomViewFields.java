package com.appdynamics.eum.platform.userjourney.query.api.query;

/**
 * These are names of custom view fields. Each value is spelled the same as its constant's name.
 */
public class CustomViewFields {

  // valid fields for a custom view
  public static final String CUSTOM_VIEW_NAME = "CUSTOM_VIEW_NAME";
  public static final String CUSTOM_VIEW_DESCRIPTION = "CUSTOM_VIEW_DESCRIPTION";
  public static final String COMPLETE_PATHS = "COMPLETE_PATHS";
  public static final String FILTERS = "FILTERS";
  // valid fields for customization of thresholds in the custom view
  public static final String BROWSER_THRESHOLD_CONFIG = "BROWSER_THRESHOLD_CONFIG";
  public static final String MOBILE_THRESHOLD_CONFIG = "MOBILE_THRESHOLD_CONFIG";

}
