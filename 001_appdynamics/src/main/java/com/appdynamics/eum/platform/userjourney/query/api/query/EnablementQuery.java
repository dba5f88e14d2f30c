package com.appdynamics.eum.platform.userjourney.query.api.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

// class model for objects deserialized from json of the
// form { "accountName": <string accountName>, "verbose": <boolean verbose> }
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EnablementQuery {
    public String accountName;
    /**
     * A missing "verbose" property reads as false, and accountName stays null when it is absent.
     */
    public boolean verbose;
}
