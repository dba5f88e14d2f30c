package com.appdynamics.eum.eventgrouper;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroupDetails;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroups;
import com.appdynamics.eum.eventgrouper.dto.EUMEventGroups;
import com.appdynamics.eum.eventgrouper.dto.EUMEventGroupsQuery;
import com.appdynamics.eum.eventgrouper.dto.EUMRequestedCrashGroupIds;
import com.appdynamics.eum.eventgrouper.dto.MobileCrashesSymbolicatedDeobfuscatedStatusWrapper;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.Optional;

import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.ACCOUNT;
import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.APPLICATION;
import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.CRASH_GROUP_ENDPOINT;
import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.EVENT_GROUP_ENDPOINT;
import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.SYMBOLICATED_DEOBFUSCATED_STATUS;
import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.VERSION;
import static com.appdynamics.eum.eventgrouper.EventGrouperURLs.VERSION_V3;

public class EventGrouperClient {

    private static final Logger logger = LoggerFactory.getLogger(EventGrouperClient.class.getName());
    private final String serviceUrl;
    private final RestClient restClient;
    private final Client client;

    /**
     * The JAX-RS Client only builds targets; sending the requests and resolving the account name
     * both go through restClient.
     */
    public EventGrouperClient(String serviceUrl, RestClient restClient, Client client)
    {
        this.serviceUrl = serviceUrl;
        this.restClient = restClient;
        this.client = client;
    }

    public EUMEventGroups fetchEventGroups(Credentials credentials, String appKey, EUMEventGroupsQuery query)
            throws ClientException
    {
        logger.trace("fetchEventGroups invoked");

        // Example: account "acct1" and app key "AB-1" give serviceUrl +
        // /v2/account/acct1/application/AB-1/event-group. If the credentials yield no account
        // name, path receives null, which JAX-RS rejects with a NullPointerException before any
        // request is sent.
        WebTarget webTarget = client.target(serviceUrl)
                .path(VERSION)
                .path(ACCOUNT)
                .path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path(APPLICATION)
                .path(appKey)
                .path(EVENT_GROUP_ENDPOINT);

        // The query object is posted as the body; the two media types name the request body and
        // response representations.
        return restClient.postWithAuth(
                EUMEventGroups.class,
                query,
                webTarget,
                "application/vnd.appd.eum.event.groups.query+json;v=2.0",
                "application/vnd.appd.eum.event.groups+json;v=2.0",
                credentials, restClient.acceptGzipEncoding);
    }

    /**
     * GET variant: the crash-group ids travel as one query string under /v2, whereas the overload
     * below posts them as a body under /v3.
     */
    public EUMCrashGroups fetchCrashGroups(Credentials credentials, String appKey, Optional<String> requestGroupIds, Optional<String> platform, Optional<String> mobileAppName, Optional<Long> startTime, Optional<Long> endTime) throws ClientException{
        logger.trace("fetchCrashGroups invoked");

        WebTarget webTarget = client.target(serviceUrl)
                .path(VERSION)
                .path(ACCOUNT)
                .path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path(APPLICATION)
                .path(appKey)
                .path(CRASH_GROUP_ENDPOINT);

        // Each filter is added only when present, so an absent option produces no query parameter
        // at all. Times are sent as decimal strings, so startTime 1500 becomes startTime=1500.
        if (requestGroupIds.isPresent()) {
            webTarget = webTarget.queryParam("requestGroupIds", requestGroupIds.get());
        }
        if (platform.isPresent()) {
            webTarget = webTarget.queryParam("platform", platform.get());
        }
        if (mobileAppName.isPresent()) {
            webTarget = webTarget.queryParam("mobileAppName", mobileAppName.get());
        }
        if (startTime.isPresent()) {
            webTarget = webTarget.queryParam("startTime", startTime.get().toString());
        }
        if (endTime.isPresent()) {
            webTarget = webTarget.queryParam("endTime", endTime.get().toString());
        }
        return restClient.getWithAuth(
                EUMCrashGroups.class,
                webTarget,
                "application/vnd.appd.eum.crash.groups+json;v=2.3",
                credentials,
                restClient.acceptGzipEncoding
        );
    }

    /**
     * Same optional filters as the GET overload, but the path uses /v3 and the ids go in the POST
     * body rather than a query parameter.
     */
    public EUMCrashGroups fetchCrashGroups(Credentials credentials, String appKey, EUMRequestedCrashGroupIds requestGroupIds, Optional<String> platform, Optional<String> mobileAppName, Optional<Long> startTime, Optional<Long> endTime) throws ClientException{
        logger.trace("fetchCrashGroups invoked");
        WebTarget webTarget = client.target(serviceUrl)
                .path(VERSION_V3)
                .path(ACCOUNT)
                .path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path(APPLICATION)
                .path(appKey)
                .path(CRASH_GROUP_ENDPOINT);
        if (platform.isPresent()) {
            webTarget = webTarget.queryParam("platform", platform.get());
        }
        if (mobileAppName.isPresent()) {
            webTarget = webTarget.queryParam("mobileAppName", mobileAppName.get());
        }
        if (startTime.isPresent()) {
            webTarget = webTarget.queryParam("startTime", startTime.get().toString());
        }
        if (endTime.isPresent()) {
            webTarget = webTarget.queryParam("endTime", endTime.get().toString());
        }
        return restClient.postWithAuth(
                EUMCrashGroups.class,
                requestGroupIds,
                webTarget,
                "application/vnd.appd.eum.crash.groups+json;v=2.3",
                credentials,
                restClient.acceptGzipEncoding
        );
    }
    /**
     * crashGroupId becomes the last path segment, so "g42" yields
     * .../application/AB-1/crash-group/g42.
     */
    public EUMCrashGroupDetails fetchCrashGroupDetails(Credentials credentials, String appKey, String crashGroupId) throws ClientException {
        logger.trace("fetchCrashGroupDetails invoked");

        WebTarget webTarget = client.target(serviceUrl)
                .path(VERSION)
                .path(ACCOUNT)
                .path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path(APPLICATION)
                .path(appKey)
                .path(CRASH_GROUP_ENDPOINT)
                .path(crashGroupId);

        return restClient.getWithAuth(
                EUMCrashGroupDetails.class,
                webTarget,
                "application/vnd.appd.eum.crash.group.details+json;v=2.0",
                credentials,
                restClient.acceptGzipEncoding
        );
    }

    public MobileCrashesSymbolicatedDeobfuscatedStatusWrapper fetchMobileCrashesSymbolicatedDeobfuscatedStatus(Credentials credentials, String appKey,
            MobileCrashesSymbolicatedDeobfuscatedStatusWrapper crashes) throws ClientException {
        logger.trace("fetchMobileCrashesSymbolicatedDeobfuscatedStatus invoked");

        WebTarget webTarget = client.target(serviceUrl)
                .path(VERSION)
                .path(ACCOUNT)
                .path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("crash-symbol-file-query")
                .path(APPLICATION)
                .path(appKey)
                .path(SYMBOLICATED_DEOBFUSCATED_STATUS);

        // This call sends plain application/json and uses the overload without the gzip flag,
        // unlike the other calls.
        return restClient.postWithAuth(
                MobileCrashesSymbolicatedDeobfuscatedStatusWrapper.class,
                crashes,
                webTarget,
                "application/json",
                credentials
        );
    }
}
