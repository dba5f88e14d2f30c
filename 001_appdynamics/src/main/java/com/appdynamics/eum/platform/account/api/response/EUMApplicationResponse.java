/*
 * Payload of the deprecated v1 application listing: a list of applications plus the time it was
 * last modified, filled by Jackson or through the chaining with-methods, each of which returns
 * this.
 */
package com.appdynamics.eum.platform.account.api.response;

import com.appdynamics.eumcloud.data.domain.Application;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Response object for Account Service EUM applications relative URL
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Deprecated
public class EUMApplicationResponse {

    /**
     * Vendor media type; MEDIA_TYPE_JSON adds "+json" and is the Accept value the v1 application
     * fetch sends.
     */
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.eumappresponse";
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";

    public DateTime lastModified;
    public List<Application> applications;

    public EUMApplicationResponse withLastModified(DateTime lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public EUMApplicationResponse withApplications(List<Application> applications) {
        this.applications = applications;
        return this;
    }
}
