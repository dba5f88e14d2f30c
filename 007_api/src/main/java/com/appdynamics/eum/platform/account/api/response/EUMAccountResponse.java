package com.appdynamics.eum.platform.account.api.response;

import com.appdynamics.eumcloud.data.domain.Account;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.joda.time.DateTime;

/**
 * This is the data structure used to return the multiple eum accounts to the client
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EUMAccountResponse {
	
    public static final String MEDIA_TYPE = "application/vnd.appd.eum.platform.eumacctresponse";
    /**
     * The +json suffix gives "application/vnd.appd.eum.platform.eumacctresponse+json" for JSON
     * bodies.
     */
    public static final String MEDIA_TYPE_JSON = MEDIA_TYPE + "+json";
    
    /**
     * These constraints apply only where a validator runs; the constructor itself accepts null for
     * either field.
     */
    @NotNull
    public final List<Account> accounts;
    @NotNull
    public final DateTime lastModified;

    
    /**
     * @param accounts - the eum platform accounts
     * @param lastModified - the last modified time
     */
    @JsonCreator
    public EUMAccountResponse(@JsonProperty("accounts") final List<Account> accounts,
                              @JsonProperty("lastModified") final DateTime lastModified) {
        // The caller's list is kept by reference, not copied.
        this.accounts = accounts;
        this.lastModified = lastModified;
    }

}
