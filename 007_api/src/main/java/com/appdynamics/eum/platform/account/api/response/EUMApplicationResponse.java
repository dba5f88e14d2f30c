package com.appdynamics.eum.platform.account.api.response;

import com.appdynamics.eumcloud.data.domain.Application;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;

/**
 * This is the data structure used to return the multiple applications to the client
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMApplicationResponse {
	
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.eumappresponse";
    /**
     * The +json suffix gives "application/vnd.appd.eum.platform.eumappresponse+json" for JSON
     * bodies.
     */
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    
    /**
     * Not final, so applications can be replaced after construction while lastModified cannot.
     * Null is rejected only where a validator runs.
     */
    @NotNull
    public List<Application> applications;
    @NotNull
    public final DateTime lastModified;

    /**
     * @param applications - the eum platform applications
     * @param lastModified - the last modified time
     */
    @JsonCreator
    public EUMApplicationResponse(@JsonProperty("applications") final List<Application> applications,
                              @JsonProperty("lastModified") final DateTime lastModified) {
        // The caller's list is kept by reference, not copied.
        this.applications = applications;
        this.lastModified = lastModified;
    }
}
