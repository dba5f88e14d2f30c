package com.appdynamics.eum.platform.userjourney.query.api.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

//class model for objects deserialized from json of the
// form { "enabled": true/false, "reason": <string reason> }
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Enablement {
  /**
   * A missing "enabled" property reads as false, because the field is a primitive.
   */
  public boolean enabled;
  public String reason;
}
