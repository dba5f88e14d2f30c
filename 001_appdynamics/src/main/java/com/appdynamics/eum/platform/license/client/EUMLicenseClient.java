/*
 * Reads license data from the license service's v2 endpoints: terms and state for chosen accounts
 * or for all accounts, and a usage trend for the caller's own account. Each method builds a
 * WebTarget from baseUrl and passes it to RestClient's authenticated helpers, asking for the
 * versioned license usage media type with gzip allowed. Instances come from Guice (URL and client
 * bound by EUMLicenseClientModule), from the Create factory, which builds its own pooled client
 * and error handler, or from the three-argument constructor with a RestClient the caller supplies.
 */
package com.appdynamics.eum.platform.license.client;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.dto.EUMLicense;
import com.appdynamics.eum.platform.license.dto.EUMUnifiedLicenseUsage;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.ProxySettings;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class EUMLicenseClient {

    private static final Logger logger = LoggerFactory.getLogger(EUMLicenseClient.class);

    private final String baseUrl;
    private final Client client;
    private final RestClient restClient;

    /**
     * The anonymous subclass keeps the full Map<String, EUMLicense> type at runtime so that
     * responses deserialize into a typed map; both terms-and-state calls reuse this one instance.
     */
    private static final GenericType<Map<String, EUMLicense>> termsResponseType = new GenericType<Map<String, EUMLicense>>() {
    };

    @Inject
    public EUMLicenseClient(@Named(EUMLicenseClientModule.LICENSE_SERVICE_URL) String licenseUrl,
                            @Named(EUMLicenseClientModule.LICENSE_SERVICE_JERSEY_CLIENT) Client client,
                            ClientErrorHandler clientErrorHandler) {
        this.baseUrl = licenseUrl;
        this.client = client;
        this.restClient = new RestClient(clientErrorHandler, logger);
    }

    /**
     * A null proxySettings becomes Optional.empty(), so the builder gets no proxy; each call
     * creates a new client, a new ClientErrorHandler and a new RestClient.
     */
    public static EUMLicenseClient Create(final String baseUrl,
                                 final JaxRsClient.TimingSettings timingSettings,
                                 @Nullable final ProxySettings proxySettings,
                                 final int maxConnectionsPerRoute,
                                 final int maxTotalConnections) {
        Client theClient = new JaxRsClient.Builder()
                .withTimingSettings(timingSettings)
                .withProxyInfo(Optional.ofNullable(proxySettings))
                .withMaxConnectionsPerRoute(maxConnectionsPerRoute)
                .withMaxTotalConnections(maxTotalConnections)
                .build();
        final ClientErrorHandler errorHandler = new ClientErrorHandler();
        final RestClient restClient = new RestClient(errorHandler, logger);
        return new EUMLicenseClient(baseUrl, theClient, restClient);
    }

    public EUMLicenseClient(String baseUrl, Client client, RestClient restClient) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.restClient = restClient;
    }

    /**
     * Fetch the license information by account names.
     * @param accountList Account names
     * @return The information of all the given accounts
     * @throws ClientException if an exception occurs
     */
    public Map<String, EUMLicense> fetchTermsAndStateByAccounts(@NotNull final Credentials credentials,
                                                                @NotNull final Set<String> accountList)
                                                                throws ClientException {
        // Uses the same path as fetchTermsAndStateForAll but sends a PUT, with the account names
        // as the request body, to narrow the result to those accounts.
        WebTarget webTarget = client.target(baseUrl)
                .path("/license/v2/termsAndState");

        // The body goes as application/json, and the versioned license usage type is passed for
        // the exchange.
        return restClient.putWithAuthAltEntity(termsResponseType, accountList, webTarget, "application/json",
                "application/vnd.appd.eum.platform.license.usage+json;v=2.0", credentials,
                restClient.acceptGzipEncoding);
    }

    /**
     * Fetch all license terms and information for all accounts
     * @return a map from account name to license
     * @throws ClientException if an exception occurs
     */
    public Map<String, EUMLicense> fetchTermsAndStateForAll(@NotNull final Credentials credentials)
            throws ClientException {
        // A plain GET on the same path with no body returns every account's terms, keyed by
        // account name.
        WebTarget webTarget = client.target(baseUrl)
                .path("/license/v2/termsAndState");

        return restClient.getWithAuth(termsResponseType, webTarget,
                "application/vnd.appd.eum.platform.license.usage+json;v=2.0", credentials,
                restClient.acceptGzipEncoding);
    }

    public List<EUMUnifiedLicenseUsage> fetchUsageTrendForAccount(@NotNull final Credentials credentials,
                                                                  final long startTime,
                                                                  final long endTime,
                                                                  @Nullable final String agentType)
                throws ClientException {
        // The account segment comes from the credentials, so they must carry an account name,
        // because WebTarget.path throws NullPointerException on null; for account "acme" with
        // times 10 and 20 this builds base/license/v2/account/acme/trend?startTime=10&endTime=20.
        WebTarget webTarget = client.target(baseUrl)
                .path("/license/v2").path("account").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("trend").queryParam("startTime", startTime).queryParam("endTime", endTime);
        // agentType is an optional filter and is added only when it is given.
        if (agentType != null) {
            webTarget = webTarget.queryParam("agentType", agentType);
        }

        // A new anonymous GenericType is built on each call to keep the
        // List<EUMUnifiedLicenseUsage> element type for deserialization.
        return restClient.getWithAuth(new GenericType<List<EUMUnifiedLicenseUsage>>(){}, webTarget,
                "application/vnd.appd.eum.platform.license.usage+json;v=2.0", credentials,
                restClient.acceptGzipEncoding);
    }
}
