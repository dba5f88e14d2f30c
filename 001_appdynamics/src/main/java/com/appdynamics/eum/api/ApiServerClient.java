/*
 * Fetches the details of one mobile crash report for a given account and application. The JAX-RS
 * client only builds the request URL, while the RestClient supplies the account name taken from
 * the credentials and performs the authenticated GET.
 */
package com.appdynamics.eum.api;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.eventgrouper.dto.EUMMobileCrashDetails;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

public class ApiServerClient {
    private static final Logger logger = LoggerFactory.getLogger(ApiServerClient.class.getName());

    private final String serviceUrl;
    private final RestClient restClient;

    private final Client client;

    public ApiServerClient(String serviceUrl, RestClient restClient, Client client) {
        this.serviceUrl = serviceUrl;
        this.restClient = restClient;
        this.client = client;
    }

    public EUMMobileCrashDetails fetchMobileCrashDetails(Credentials credentials, String appKey, String crashReportId) throws ClientException {
        logger.trace("fetchMobileCrashDetails invoked");

        // With account "acme", app key "AK-1" and report "r9", the target is
        // serviceUrl/v2/account/acme/application/AK-1/crash-report/r9, since path() joins segments
        // with single slashes.
        final WebTarget webTarget = client
                .target(serviceUrl)
                .path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey)
                .path("/crash-report").path(crashReportId);

        // Asks for version 2.6 of the crash-details media type, and any ClientException from the
        // call propagates to the caller.
        return restClient.getWithAuth(
                EUMMobileCrashDetails.class,
                webTarget,
                "application/vnd.appd.eum.mobile.crash.details+json;v=2.6",
                credentials,
                restClient.acceptGzipEncoding
        );
    }

}
