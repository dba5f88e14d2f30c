/*
 * Provides one facade over the EUM cloud REST services. A single JAX-RS Client, built from the
 * caller's timing, connection-pool and proxy settings, is shared by a RestClient helper and by the
 * per-service clients for synthetic monitoring, the API server, event grouping, screenshots,
 * licensing, geo mapping, user journeys and browser source maps. Many public methods pass their
 * arguments unchanged to one of those clients. The others build a versioned URL under eumUrl/v2,
 * usually scoped by the account name taken from the credentials, and send it through RestClient
 * with a vendor media type. Metric and event downloads use a private loop that reissues the GET
 * while the server answers 202 Accepted, for at most ten attempts.
 */
package com.appdynamics.eum.client;

import com.appdynamics.eum.api.ApiServerClient;
import com.appdynamics.eum.browsererrorservice.client.BrowserErrorServiceClient;
import com.appdynamics.eum.browsererrorservice.common.api.dto.FileData;
import com.appdynamics.eum.browsererrorservice.common.api.dto.UpdateSourceFileKeyData;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.SourceMapMetaDataRecordQueryResult;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug.OriginalLocationQueryResult;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.dto.EUMBTCorrelationItems;
import com.appdynamics.eum.dto.EUMEventItems;
import com.appdynamics.eum.dto.EUMLicense;
import com.appdynamics.eum.dto.EUMMetricItems;
import com.appdynamics.eum.dto.configuration.EUMApplicationConfiguration;
import com.appdynamics.eum.dto.mobile.EUMMobileAppBuilds;
import com.appdynamics.eum.dto.mobile.EUMMobileApplications;
import com.appdynamics.eum.dto.registration.EUMApplicationRegistration;
import com.appdynamics.eum.dto.registration.EUMEventServiceKey;
import com.appdynamics.eum.dto.registration.EUMGetResourceTiming;
import com.appdynamics.eum.dto.registration.EUMGetResourceTimingViolations;
import com.appdynamics.eum.dto.registration.EUMRegisteredApplication;
import com.appdynamics.eum.dto.web.EUMResetResourceTimingConfig;
import com.appdynamics.eum.dto.web.EUMResourceSnapshot;
import com.appdynamics.eum.dto.web.EUMResourceTimingConfig;
import com.appdynamics.eum.eventgrouper.EventGrouperClient;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroup;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroupDetails;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroups;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashSymbolFile;
import com.appdynamics.eum.eventgrouper.dto.EUMEventGroups;
import com.appdynamics.eum.eventgrouper.dto.EUMEventGroupsQuery;
import com.appdynamics.eum.eventgrouper.dto.EUMEventSnapshot;
import com.appdynamics.eum.eventgrouper.dto.EUMMobileCrashDetails;
import com.appdynamics.eum.eventgrouper.dto.EUMRequestedCrashGroupIds;
import com.appdynamics.eum.eventgrouper.dto.MobileCrashesSymbolicatedDeobfuscatedStatusWrapper;
import com.appdynamics.eum.mobile.screenshot.client.ScreenshotServiceClient;
import com.appdynamics.eum.platform.aggregator.mobilepackagestore.MobileAppBuildDetails;
import com.appdynamics.eum.platform.geomap.api.GeoLocationResults;
import com.appdynamics.eum.platform.geomap.api.GeoMappingQuery;
import com.appdynamics.eum.platform.geomap.api.GeoMappingResults;
import com.appdynamics.eum.platform.geomap.client.GeomapServiceClient;
import com.appdynamics.eum.platform.license.client.EUMLicenseClient;
import com.appdynamics.eum.platform.license.dto.EUMUnifiedLicenseUsage;
import com.appdynamics.eum.platform.userjourney.query.api.query.CustomViewConfigData;
import com.appdynamics.eum.platform.userjourney.query.api.query.CustomViewList;
import com.appdynamics.eum.platform.userjourney.query.api.query.Edge;
import com.appdynamics.eum.platform.userjourney.query.api.query.Enablement;
import com.appdynamics.eum.platform.userjourney.query.api.query.EnablementQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.GenericRequest;
import com.appdynamics.eum.platform.userjourney.query.api.query.NodeQos;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyCustomViewQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyFilterQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyValueLookupQuery;
import com.appdynamics.eum.platform.userjourney.query.api.result.GenericResponse;
import com.appdynamics.eum.platform.userjourney.query.api.result.PathBasedUserJourneyTree;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourney;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyFilter;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyLookupResult;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyTree;
import com.appdynamics.eum.platform.userjourney.query.api.result.UserJourneyUserdata;
import com.appdynamics.eum.platform.userjourney.query.client.UserJourneyQueryClient;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.ProxySettings;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.NonUserErrorClientException;
import com.appdynamics.eum.rest.dto.Pageable;
import com.appdynamics.synthetic.SynthBrowser;
import com.appdynamics.synthetic.SynthConfiguration;
import com.appdynamics.synthetic.SynthCoordinateEvents;
import com.appdynamics.synthetic.SynthCredential;
import com.appdynamics.synthetic.SynthCredentialSortField;
import com.appdynamics.synthetic.SynthDeviceEmulationProfile;
import com.appdynamics.synthetic.SynthLocation;
import com.appdynamics.synthetic.SynthMeasurement;
import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthNetworkProfile;
import com.appdynamics.synthetic.SynthSchedule;
import com.appdynamics.synthetic.SynthSchedulePAUtilization;
import com.appdynamics.synthetic.SynthSchedulerAccountLimit;
import com.appdynamics.synthetic.SynthScriptOutput;
import com.appdynamics.synthetic.client.ISynthClient;
import com.appdynamics.synthetic.client.SynthClient;
import com.appdynamics.synthetic.client.SynthClientErrorHandler;
import com.google.common.annotations.VisibleForTesting;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * EUMClient is a public API class to communicate with EUM Cloud.
 */
public class EUMClient implements ISynthClient {

    /**
     * Shared by every instance and handed to RestClient in both constructors, so the helper's
     * request logging goes through this class's logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(EUMClient.class.getName());

    /**
     * Base URL for the EUM calls. Every WebTarget built in this class starts from it, and the
     * public constructor also gives it to each service client.
     */
    private final String eumUrl;
    /**
     * One JAX-RS client holds the connection pool. With the public constructor, synthClient and
     * every service client reuse this same instance, so the pool limits apply to all of their
     * traffic together.
     */
    private final Client client;
    /**
     * Turns a failure during a request into a ClientException tied to the target URL.
     * fetchCurrentTime, validateAccount and the retry loop wrap their failures through it
     * directly, and RestClient is built around it.
     */
    private final ClientErrorHandler clientErrorHandler;
    /**
     * Sent as the Controller-Version header, and only when an application is registered.
     */
    private final String controllerVersion;
    /**
     * Upper bound on GET attempts in getDataWithRetries. Both constructors fix it at 10, so a
     * metrics or events download sends at most ten requests before giving up.
     */
    private final int retryCount;
    /**
     * Every ISynthClient method is forwarded to this client: credentials, schedules, measurements,
     * locations, browsers, profiles and feature flags.
     */
    private final SynthClient synthClient;

    /**
     * Sends the authenticated GET, PUT, POST, DELETE and OPTIONS requests for the URLs this class
     * builds itself. It also provides the account name taken from credentials and the gzip accept
     * modifier passed to most reads.
     */
    private final RestClient restClient;
    private final ApiServerClient apiServerClient;
    private final EventGrouperClient eventGrouperClient;
    private final ScreenshotServiceClient screenshotServiceClient;
    private final EUMLicenseClient eumLicenseClient;
    private final GeomapServiceClient geomapServiceClient;
    private final UserJourneyQueryClient userJourneyQueryClient;
    private final BrowserErrorServiceClient browserErrorServiceClient;

    /**
     * Query parameter names used by fetchMobileAppBuilds and fetchMappingFileInfo for the platform
     * and app name filters.
     */
    private final String PLATFORM = "platform";
    private final String APP_NAME  = "name";


    /**
     * Constructor for tests that takes every collaborator ready-made. Only RestClient is created
     * here and retryCount is still 10. No proxy authenticator is installed and no connection pool
     * is configured, so the supplied Client and delegates decide all network behaviour.
     */
    @VisibleForTesting
    protected EUMClient(String eumUrl,
        String controllerVersion,
        ClientErrorHandler clientErrorHandler,
        SynthClient synthClient,
        Client client,
        ApiServerClient apiServerClient,
        EventGrouperClient eventGrouperClient,
        ScreenshotServiceClient screenshotServiceClient,
        EUMLicenseClient eumLicenseClient,
        GeomapServiceClient geomapServiceClient,
        UserJourneyQueryClient userJourneyQueryClient,
        BrowserErrorServiceClient browserErrorServiceClient) {
        this.eumUrl = eumUrl;
        this.controllerVersion = controllerVersion;
        retryCount = 10;
        this.clientErrorHandler = clientErrorHandler;
        this.client = client;
        this.synthClient = synthClient;
        // RestClient is still built here, from the supplied error handler, so a test that injects
        // a handler sees it used by both the helper and the direct-request paths.
        restClient = new RestClient(clientErrorHandler, logger);

        this.apiServerClient = apiServerClient;
        this.eventGrouperClient = eventGrouperClient;
        this.screenshotServiceClient = screenshotServiceClient;
        this.eumLicenseClient = eumLicenseClient;
        this.geomapServiceClient = geomapServiceClient;
        this.userJourneyQueryClient = userJourneyQueryClient;
        this.browserErrorServiceClient = browserErrorServiceClient;
    }

    /**
     * Keeps the older signature by passing eumUrl also as the synthetic shepherd URL and the
     * scheduler URL, so all three services are reached at the same base address.
     */
    @Deprecated
    public EUMClient(String eumUrl,
        String controllerVersion,
        JaxRsClient.TimingSettings timingSettings,
        int eumCloudDataConnectionCount,
        Optional<String> syntheticPathPrefix,
        Optional<ProxySettings> proxyInfo) {
        this(eumUrl, eumUrl, eumUrl, controllerVersion, timingSettings, eumCloudDataConnectionCount, syntheticPathPrefix, proxyInfo);
    }

    /**
     * Main constructor. eumCloudDataConnectionCount sets both the per-route limit and the total
     * pool limit. With a value of 20, the whole facade keeps at most 20 connections, and a single
     * host may take all 20 of them.
     */
    public EUMClient(String eumUrl,
        String synthShepherdUrl,
        String synthSchedulerUrl,
        String controllerVersion,
        JaxRsClient.TimingSettings timingSettings,
        int eumCloudDataConnectionCount,
        Optional<String> syntheticPathPrefix,
        Optional<ProxySettings> proxyInfo) {
        this.eumUrl = eumUrl;
        this.controllerVersion = controllerVersion;
        retryCount = 10;
        // A fresh error handler is created here and shared by RestClient, the screenshot client
        // and the direct-request paths. The synthetic client gets its own handler below.
        this.clientErrorHandler = new ClientErrorHandler();
        // Runs before the client is built, so the JVM-wide default Authenticator is already in
        // place by the time any request can be made.
        addAuthenticatorForProxying(proxyInfo);
        // The proxy settings go to the builder as well as to the authenticator: the builder
        // handles routing through the proxy, and the authenticator answers the proxy's credential
        // challenge.
        client = new JaxRsClient.Builder()
            .withTimingSettings(timingSettings)
            .withMaxConnectionsPerRoute(eumCloudDataConnectionCount)
            .withMaxTotalConnections(eumCloudDataConnectionCount)
            .withProxyInfo(proxyInfo)
            .build();

        // The synthetic client uses a separate SynthClientErrorHandler but shares the connection
        // pool. syntheticPathPrefix is passed through untouched and later reported by
        // getSyntheticPathPrefix.
        synthClient = new SynthClient(synthShepherdUrl, synthSchedulerUrl, new SynthClientErrorHandler(), client, syntheticPathPrefix);
        restClient = new RestClient(clientErrorHandler, logger);

        // Each service client receives the same base URL, RestClient and Client. The screenshot
        // client also gets the shared error handler, and the license client takes Client before
        // restClient in its argument order.
        this.apiServerClient = new ApiServerClient(eumUrl, restClient, client);
        this.eventGrouperClient = new EventGrouperClient(eumUrl, restClient, client);
        this.screenshotServiceClient = new ScreenshotServiceClient(eumUrl, restClient, client, clientErrorHandler);
        this.eumLicenseClient = new EUMLicenseClient(eumUrl, client, restClient);
        this.geomapServiceClient = new GeomapServiceClient(eumUrl, restClient, client);
        this.userJourneyQueryClient = new UserJourneyQueryClient(eumUrl, restClient, client);
        this.browserErrorServiceClient = new BrowserErrorServiceClient(eumUrl, restClient, client);
    }

    /**
     * Installs a process-wide default java.net.Authenticator that answers proxy challenges with
     * the configured username and password. Nothing happens unless the settings, the username and
     * the password are all present. When they are, the new authenticator replaces any default
     * already set in the JVM, which affects every connection that consults the default, not only
     * this client's.
     */
    private void addAuthenticatorForProxying(Optional<ProxySettings> proxyInfo) {
       if( proxyInfo.isPresent() &&
           proxyInfo.get().proxyUsername.isPresent() &&
           proxyInfo.get().proxyPassword.isPresent() ) {
           // The username and password are copied into locals so the anonymous class below
           // captures plain strings instead of reading the settings object later.
           ProxySettings authProxyInfo = proxyInfo.get();
           String proxyUsername = authProxyInfo.proxyUsername.get();
           String proxyPassword = authProxyInfo.proxyPassword.get();

           Authenticator pHost = new Authenticator() {
               @Override
               public PasswordAuthentication getPasswordAuthentication() {
                   // A fresh char array is built on each call from the password string captured
                   // above. Only proxy challenges are answered; other requestor types get nothing.
                   if (getRequestorType() != Authenticator.RequestorType.PROXY) {
                       return null;
                   }
                   return new PasswordAuthentication(proxyUsername, proxyPassword.toCharArray());
               }
           };

           // setDefault is static and the last call wins. Constructing a second EUMClient with
           // different proxy credentials therefore replaces the first one's answer for the whole
           // process.
           Authenticator.setDefault(pHost);
        }
    }

    /**
     * Passes the caller's crash list to the event grouper client and returns its result. This
     * method only adds a trace log.
     */
    public MobileCrashesSymbolicatedDeobfuscatedStatusWrapper fetchMobileCrashesSymbolicatedDeobfuscatedStatus(Credentials credentials,
        String appKey, MobileCrashesSymbolicatedDeobfuscatedStatusWrapper crashes) throws ClientException {
        logger.trace("fetchMobileCrashesSymbolicatedDeobfuscatedStatus invoked");
        return eventGrouperClient.fetchMobileCrashesSymbolicatedDeobfuscatedStatus(credentials, appKey, crashes);
    }

    /**
     * This overload passes the optional group ids through as given, so the event grouper decides
     * how an absent value is treated.
     */
    public EUMCrashGroups fetchCrashGroups(Credentials credentials, String appKey, Optional<String> requestGroupIds, Optional<String> platform, Optional<String> mobileAppName, Optional<Long> startTime, Optional<Long> endTime) throws ClientException {
        return eventGrouperClient.fetchCrashGroups(credentials, appKey, requestGroupIds, platform, mobileAppName, startTime, endTime);
    }

    /**
     * This overload wraps the set in an EUMRequestedCrashGroupIds body before calling the event
     * grouper. An empty set still produces a wrapper object, never an absent value.
     */
    public EUMCrashGroups fetchCrashGroups(Credentials credentials, String appKey, Set<String> requestGroupIds, Optional<String> platform, Optional<String> mobileAppName, Optional<Long> startTime, Optional<Long> endTime) throws ClientException {
        EUMRequestedCrashGroupIds requestedIds = new EUMRequestedCrashGroupIds();
        requestedIds.withCrashGroupIds(requestGroupIds);
        return eventGrouperClient.fetchCrashGroups(credentials, appKey, requestedIds, platform, mobileAppName, startTime, endTime);
    }

    public EUMEventGroups fetchEventGroups(Credentials credentials, String appKey, EUMEventGroupsQuery query) throws ClientException {
        return eventGrouperClient.fetchEventGroups(credentials, appKey, query);
    }

    public EUMCrashGroupDetails fetchCrashGroupDetails(Credentials credentials, String appKey, String crashGroupId) throws ClientException {
        return eventGrouperClient.fetchCrashGroupDetails(credentials, appKey, crashGroupId);
    }

    /**
     * Sends a PUT to .../application/{appKey}/crash-group/{crashGroupId}/status. The body is a
     * crash group that carries only the new status, and no response body is read.
     */
    public void setCrashGroupStatus(Credentials credentials, String appKey, String crashGroupId, String status) throws ClientException {
        logger.trace("setCrashGroupStatus invoked");
        // getCredentialsAccountName returns an Optional. When it is empty, orElse hands null to
        // path(), and JAX-RS WebTarget rejects a null path with a NullPointerException before any
        // request is sent. The same applies to every account-scoped URL in this class.
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/crash-group").path(crashGroupId).path("/status");
        EUMCrashGroup crashGroup = new EUMCrashGroup().withStatus(status);
        // Uses crash-group media type v2.3 and gives no response type, so nothing is returned to
        // the caller.
        restClient.putWithAuth(crashGroup, webTarget, "application/vnd.appd.eum.crash.group+json;v=2.3", credentials);
    }

    /**
     * Downloads the metric items for one timestamp through the retry loop. A 204 No Content answer
     * yields Optional.empty(). Ten 202 answers in a row raise a NonUserErrorClientException whose
     * message mentions metrics.
     */
    public Optional<EUMMetricItems> fetchMetrics(Credentials credentials, String appKey, long timestamp) throws ClientException {
        logger.trace("fetchMetrics invoked");
        // Produces a URL of the form
        // {eumUrl}/v2/account/{account}/application/{appKey}/metrics?timestamp=12345, with the
        // long written out in decimal.
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/metrics").queryParam("timestamp", String.valueOf(timestamp));
        // This media type also selects the word "metrics" in the message thrown when retries run
        // out. Changing the type changes that message to say "data".
        return getDataWithRetries(EUMMetricItems.class, webTarget, "application/vnd.appd.eum.metric.items+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Retries the same way as fetchMetrics. eventType and timestamp are both sent as query
     * parameters, for example ?eventType=...&timestamp=12345.
     */
    public Optional<EUMEventItems> fetchEvents(Credentials credentials, String appKey, String eventType, long timestamp) throws ClientException {
        logger.trace("fetchEvents invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/events").queryParam("eventType", eventType).queryParam("timestamp", String.valueOf(timestamp));
        return getDataWithRetries(EUMEventItems.class, webTarget, "application/vnd.appd.eum.event.items+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Uses the event-items media type, so when retries run out the message says "events". The
     * timestamp argument is sent under the query name minute, not timestamp.
     */
    public Optional<EUMEventItems> fetchCrashAlertEvents(Credentials credentials, String appKey, long timestamp) throws ClientException {
        logger.trace("fetchCrashAlertEvents invoked");
        WebTarget target = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/crash-alert").queryParam("minute", String.valueOf(timestamp));
        return getDataWithRetries(EUMEventItems.class, target, "application/vnd.appd.eum.event.items+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * A single authenticated GET with no retry loop, so a 202 is not reissued here. platform and
     * appName become the platform and name query parameters through the shared constants.
     */
    public EUMMobileAppBuilds fetchMobileAppBuilds(Credentials credentials, String appKey, String platform, String appName) throws ClientException {
        logger.trace("fetchMobileAppBuilds invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/mobile-app-no-dsym").queryParam(PLATFORM, platform).queryParam(APP_NAME, appName);

        return restClient.getWithAuth(EUMMobileAppBuilds.class, webTarget, "application/vnd.appd.eum.mobile.app.builds+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * The GenericType keeps the List element type at runtime, so the JSON array is read as
     * MobileAppBuildDetails entries. The media type here carries no version suffix, unlike the
     * builds call above.
     */
    public List<MobileAppBuildDetails> fetchMappingFileInfo(Credentials credentials, String appKey, String platform, String appName) throws ClientException {
        logger.trace("fetchMappingFileInfo invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/mobile-mapping-file-info")
                .queryParam(PLATFORM, platform).queryParam(APP_NAME, appName);
        return restClient.getWithAuth(new GenericType<List<MobileAppBuildDetails>>(){}, webTarget, "application/vnd.appd.eum.mobile.app.builds+json", credentials, restClient.acceptGzipEncoding);
    }

    public EUMMobileCrashDetails fetchMobileCrashDetails(Credentials credentials, String appKey, String crashReportId) throws ClientException {
        return apiServerClient.fetchMobileCrashDetails(credentials, appKey, crashReportId);
    }

    /**
     * Unlike fetchMobileCrashDetails, which goes through the API server client, this builds
     * .../crash-report/{crashReportId}/symbolicate itself and asks for crash-details media type
     * v2.6.
     */
    public EUMMobileCrashDetails symbolicateAndFetchdMobileCrashDetails(Credentials credentials, String appKey, String crashReportId) throws ClientException {
        logger.trace("symbolicateAndFetchdMobileCrashDetails invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
               .path("/application/").path(appKey).path("/crash-report").path(crashReportId).path("/symbolicate");
        return restClient.getWithAuth(EUMMobileCrashDetails.class, webTarget, "application/vnd.appd.eum.mobile.crash.details+json;v=2.6", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Reads one event snapshot by id from .../application/{appKey}/event-snapshot/{eventId} with a
     * plain authenticated GET and gzip accepted.
     */
    public EUMEventSnapshot fetchEventSnapshot(Credentials credentials, String appKey, String eventId) throws ClientException {
        logger.trace("fetchEventSnapshot invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/event-snapshot").path(eventId);
        return restClient.getWithAuth(EUMEventSnapshot.class, webTarget, "application/vnd.appd.eum.event.snapshot+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Reads one resource snapshot by id, using the same URL layout as fetchEventSnapshot but the
     * resource-snapshot segment and the res.snap media type.
     */
    public EUMResourceSnapshot fetchResourceSnapshot(Credentials credentials, String appKey, String snapshotId) throws ClientException {
        logger.trace("fetchResourceSnapshot invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/resource-snapshot").path(snapshotId);
        return restClient.getWithAuth(EUMResourceSnapshot.class, webTarget, "application/vnd.appd.eum.res.snap+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * The mobile screenshot and geo mapping calls below add nothing of their own. Arguments and
     * results pass through unchanged, and any error comes from the delegate.
     */
    public byte[] fetchMobileScreenshotTileByHash(Credentials credentials, String appKey, String imageHash) throws ClientException {
        return screenshotServiceClient.fetchMobileScreenshotTileByHash(credentials, appKey, imageHash);
    }

    public GeoMappingResults fetchGeoMappingResults(Credentials credentials, GeoMappingQuery geoMappingQuery) throws ClientException {
        return geomapServiceClient.fetchGeoMappingResults(credentials, geoMappingQuery);
    }

    public int uploadCustomMappings(Credentials credentials, String appKey, byte[] rawContent) throws ClientException {
        return geomapServiceClient.uploadCustomMappings(credentials, appKey, rawContent);
    }

    /**
     * Returns a boxed Boolean exactly as the geomap client produced it. A caller that unboxes it
     * assumes that client never returns null.
     */
    public Boolean isCustomMappingExist(Credentials credentials, String appKey) throws ClientException {
        return geomapServiceClient.isCustomMappingExist(credentials, appKey);
    }

    public GeoLocationResults resolveIPGeoLocations(Credentials credentials, String appKey, List<String> ips) throws ClientException {
        return geomapServiceClient.resolveIPGeoLocations(credentials, appKey, ips);
    }

    public void deleteCustomMappings(Credentials credentials, String appKey) throws ClientException {
        geomapServiceClient.deleteCustomMappings(credentials, appKey);
    }

    /**
     * The user journey calls come in web and mobile pairs. Each pair differs only in which
     * delegate method it reaches, and the query object is passed on unchanged.
     */
    public UserJourney fetchWebUserJourney(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchWebUserJourney(credentials, userJourneyQuery);
    }

    public UserJourney fetchMobileUserJourney(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchMobileUserJourney(credentials, userJourneyQuery);
    }

    public UserJourneyTree fetchWebUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException{
        return userJourneyQueryClient.fetchWebUserJourneyTree(credentials, userJourneyQuery);
    }

    public UserJourneyTree fetchMobileUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException{
        return userJourneyQueryClient.fetchMobileUserJourneyTree(credentials, userJourneyQuery);
    }

    /**
     * The node-to-node edge lookups pass an empty list as the delegate's last argument, so callers
     * of this facade have no way to supply that list.
     */
    public Edge fetchWebUserJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromNode, String toNode) throws ClientException {
        return userJourneyQueryClient.fetchWebJourneyEdge(credentials, userJourneyQuery, fromNode, toNode, Collections.emptyList());
    }

    public Edge fetchMobileUserJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromNode, String toNode) throws ClientException {
        return userJourneyQueryClient.fetchMobileJourneyEdge(credentials, userJourneyQuery, fromNode, toNode, Collections.emptyList());
    }

    public UserJourneyFilter fetchWebUserJourneyFilter(Credentials credentials, UserJourneyFilterQuery userJourneyFilterQuery) throws ClientException {
        return userJourneyQueryClient.fetchWebUserJourneyFilter(credentials, userJourneyFilterQuery);
    }

    public UserJourneyFilter fetchMobileUserJourneyFilter(Credentials credentials, UserJourneyFilterQuery userJourneyFilterQuery) throws ClientException {
        return userJourneyQueryClient.fetchMobileUserJourneyFilter(credentials, userJourneyFilterQuery);
    }

    public NodeQos fetchWebUserJourneyNodeQos(Credentials credentials, UserJourneyQuery userJourneyQuery, String nodeName) throws ClientException {
        return userJourneyQueryClient.fetchWebJourneyNodeQos(credentials, userJourneyQuery, nodeName);
    }

    public NodeQos fetchMobileUserJourneyNodeQos(Credentials credentials, UserJourneyQuery userJourneyQuery, String nodeName) throws ClientException {
        return userJourneyQueryClient.fetchMobileJourneyNodeQos(credentials, userJourneyQuery, nodeName);
    }

    public UserJourneyUserdata fetchWebJourneyUserdata(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchWebJourneyUserdata(credentials, userJourneyQuery);
    }

    public UserJourneyUserdata fetchMobileJourneyUserdata(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchMobileJourneyUserdata(credentials, userJourneyQuery);
    }

    public PathBasedUserJourneyTree fetchPathBasedWebUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchPathBasedWebUserJourneyTree(credentials, userJourneyQuery);
    }

    public PathBasedUserJourneyTree fetchPathBasedMobileUserJourneyTree(Credentials credentials, UserJourneyQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchPathBasedMobileUserJourneyTree(credentials, userJourneyQuery);
    }

    /**
     * The path-based edge variants take a fromPath instead of a source node name and also pass an
     * empty list as the last argument.
     */
    public Edge fetchPathBasedWebJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromPath, String toNode) throws ClientException {
        return userJourneyQueryClient.fetchPathBasedWebJourneyEdge(credentials, userJourneyQuery, fromPath, toNode, Collections.emptyList());
    }

    public Edge fetchPathBasedMobileJourneyEdge(Credentials credentials, UserJourneyQuery userJourneyQuery, String fromPath, String toNode) throws ClientException {
        return userJourneyQueryClient.fetchPathBasedMobileJourneyEdge(credentials, userJourneyQuery, fromPath, toNode, Collections.emptyList());
    }

    public UserJourneyLookupResult fetchWebJourneyLookupData(Credentials credentials, UserJourneyValueLookupQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchWebJourneyLookupData(credentials, userJourneyQuery);
    }

    public UserJourneyLookupResult fetchMobileJourneyLookupData(Credentials credentials, UserJourneyValueLookupQuery userJourneyQuery) throws ClientException {
        return userJourneyQueryClient.fetchMobileJourneyLookupData(credentials, userJourneyQuery);
    }

    public CustomViewList fetchWebJourneyCustomViewListData(Credentials credentials, UserJourneyCustomViewQuery userJourneyCustomViewQuery) throws ClientException {
        return userJourneyQueryClient.fetchWebCustomViewList(credentials, userJourneyCustomViewQuery);
    }

    public CustomViewList fetchMobileJourneyCustomViewListData(Credentials credentials, UserJourneyCustomViewQuery userJourneyCustomViewQuery) throws ClientException {
        return userJourneyQueryClient.fetchMobileCustomViewList(credentials, userJourneyCustomViewQuery);
    }

    /**
     * Creating and updating custom views returns whatever config the delegate gives back, which
     * may differ from the object sent.
     */
    public CustomViewConfigData createWebCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException{
        return userJourneyQueryClient.createWebCustomView(credentials, customViewConfigData);
    }

    public CustomViewConfigData createMobileCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException {
        return userJourneyQueryClient.createMobileCustomView(credentials, customViewConfigData);
    }

    public CustomViewConfigData updateWebCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException{
        return userJourneyQueryClient.updateWebCustomView(credentials, customViewConfigData);
    }

    public CustomViewConfigData updateMobileCustomView(Credentials credentials, CustomViewConfigData customViewConfigData) throws ClientException {
        return userJourneyQueryClient.updateMobileCustomView(credentials, customViewConfigData);
    }

    public boolean deleteWebCustomView(Credentials credentials, String appKey, String customViewId) throws ClientException{
        return userJourneyQueryClient.deleteWebCustomView(credentials, appKey, customViewId);
    }

    /**
     * The mobile delete also needs the mobile app name. The web delete identifies the view by
     * appKey and id alone.
     */
    public boolean deleteMobileCustomView(Credentials credentials, String appKey, String mobileAppName, String customViewId) throws ClientException {
        return userJourneyQueryClient.deleteMobileCustomView(credentials, appKey, mobileAppName, customViewId);
    }

    public GenericResponse fetchUserJourneyGenericResponse(Credentials credentials, GenericRequest request) throws ClientException{
        return userJourneyQueryClient.fetchGenericResponse(credentials, request);
    }

    /**
     * Builds the EnablementQuery from the accountName argument, not from the credentials. The
     * method declares no checked exception, so a failure can only leave it as an unchecked one.
     */
    public Enablement checkUserJourneyEnablement(Credentials credentials, String accountName, boolean verbose){
        EnablementQuery enablementQuery = new EnablementQuery();
        enablementQuery.accountName = accountName;
        enablementQuery.verbose = verbose;
        return userJourneyQueryClient.checkEnablement(credentials, enablementQuery);
    }


    /**
     * The source map and source file uploads return the String produced by the browser error
     * service client, unchanged.
     */
    public String storeSourceMap(Credentials credentials, String appKey, FileData sourceMapData) throws ClientException {
        return browserErrorServiceClient.storeSourceMap(credentials, appKey, sourceMapData);
    }


    public String storeSourceFile(Credentials credentials, String appKey, FileData sourceFileData) throws ClientException {
        return browserErrorServiceClient.storeSourceFile(credentials, appKey, sourceFileData);
    }

    /**
     * Passes fileUrl before releaseInfoKey, the same order as this method's own parameters.
     */
    public SourceMapMetaDataRecordQueryResult getSourceMapMetaData(Credentials credentials, String appKey, String fileUrl, String releaseInfoKey) throws ClientException{
        return browserErrorServiceClient.fetchSourceMapMetaData(credentials, appKey, fileUrl, releaseInfoKey);
    }

    /**
     * Passes releaseInfoKey ahead of fileUrl, the reverse of this method's own parameter order.
     * Keep that mapping when changing either signature.
     */
    public void deleteSourceMap(Credentials credentials, String appKey, String fileUrl, String releaseInfoKey) throws ClientException {
        browserErrorServiceClient.deleteSourceMapS3Record(credentials, appKey, releaseInfoKey, fileUrl);
    }

    /**
     * Also puts releaseInfoKey before fileUrl, with fileName last, matching the call shape of
     * deleteSourceMap.
     */
    public void deleteSourceFile(Credentials credentials, String appKey, String fileUrl, String releaseInfoKey, String fileName) throws ClientException {
        browserErrorServiceClient.deleteSourceFileRecord(credentials, appKey, releaseInfoKey, fileUrl, fileName);
    }

    public String updateSourceFileKey(Credentials credentials, String appKey, UpdateSourceFileKeyData updateSourceFileKeyData) throws ClientException {
        return browserErrorServiceClient.updateSourceFileKey(credentials, appKey, updateSourceFileKeyData);
    }

    /**
     * line and column are boxed Integers and are forwarded as they are, so a null reaches the
     * delegate unchanged.
     */
    public OriginalLocationQueryResult processOriginalLocation(Credentials credentials, String appKey, String fileUrl, String releaseInfoKey, Integer line, Integer column) throws ClientException{
        return browserErrorServiceClient.processOriginalLocation(credentials, appKey, fileUrl, releaseInfoKey, line, column);
    }


    public String getStacktraceByS3Key(Credentials credentials, String appKey, String stacktraceS3Key) throws ClientException{
        return browserErrorServiceClient.getStacktraceByS3Key(credentials, appKey, stacktraceS3Key);
    }


    /**
     * Account-level GET of .../latest-mobile-app, with no app key involved. Its trace message
     * reads "fetchMobileApplications invoked", which is the text to search for in logs.
     */
    public EUMMobileApplications fetchLatestMobileApplications(Credentials credentials) throws ClientException {
        logger.trace("fetchMobileApplications invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/latest-mobile-app");
        return restClient.getWithAuth(EUMMobileApplications.class, webTarget, "application/vnd.appd.eum.mobile.applications+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * POSTs the registration to .../account/{account}/application. The request uses the register
     * media type, the Accept header uses the registered-app type, and the response is read as
     * EUMRegisteredApplication.
     */
    public EUMRegisteredApplication registerApplication(Credentials credentials, final Map<String, String> extraHeaders, final EUMApplicationRegistration appRegistration) throws ClientException {
        logger.trace("registerApplication invoked");
        final WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application");
        // Adds every caller header first and Controller-Version last. Invocation.Builder.header
        // adds a value and does not replace one, so a caller-supplied Controller-Version is sent
        // alongside this one. extraHeaders must be non-null because the loop iterates over it.
        RestClient.BuilderModifier builderModifier = builder -> {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                builder = builder.header(header.getKey(), header.getValue());
            }
            return builder.header("Controller-Version", controllerVersion);
        };
        // The modifier is passed after the gzip modifier, so its headers are added on top of
        // whatever the gzip step set.
        return restClient.postWithAuth(EUMRegisteredApplication.class, appRegistration, webTarget, "application/vnd.appd.eum.app.register+json;v=2.0",
                "application/vnd.appd.eum.registered.app+json;v=2.0", credentials, restClient.acceptGzipEncoding, builderModifier);
    }

    /**
     * POSTs the configuration to .../application/{appKey}/configuration with no response type, so
     * nothing is returned.
     */
    public void uploadApplicationConfiguration(Credentials credentials, String appKey, EUMApplicationConfiguration configuration) throws ClientException {
        logger.trace("uploadApplicationConfiguration invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/application/").path(appKey).path("/configuration");
        restClient.postWithAuth(configuration, webTarget, "application/vnd.appd.eum.app.config+json;v=2.0",
              credentials, restClient.acceptGzipEncoding);
    }

    /**
     * mobileAppName and versionString come straight after the account name, giving
     * .../account/{account}/{mobileAppName}/{versionString}/proguard-mapping. JAX-RS keeps '/'
     * characters in a path value, so a name that contains one adds extra segments.
     */
    public void uploadProguardMappingFile(Credentials credentials, String mobileAppName, String versionString, EUMCrashSymbolFile mappingFile) throws ClientException {
        logger.trace("uploadProguardMappingFile invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path(mobileAppName).path(versionString).path("/proguard-mapping");
        restClient.putWithAuth(mappingFile, webTarget, "application/vnd.appd.eum.crash.symbol.file+json;v=2.0", credentials);
    }

    /**
     * Addresses the build as a path segment, .../proguard-mapping/build/{buildId}. The dSYM and
     * NDK removals below send buildId as a query parameter instead.
     */
    public void removeProguardMappingFile(Credentials credentials, String buildId) throws ClientException {
        logger.trace("removeProguardMappingFile invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/proguard-mapping").path("/build/").path(buildId);
        restClient.deleteWithAuth(webTarget, credentials);
    }

    /**
     * PUT to the account-level ios-dsym resource. The URL has no build or app identifier, and the
     * symbol file media type is the same one the ProGuard and NDK uploads use.
     */
    public void uploadDSymFile(Credentials credentials, EUMCrashSymbolFile dSymFile) throws ClientException {
        logger.trace("uploadDSymFile invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/ios-dsym");
        restClient.putWithAuth(dSymFile, webTarget, "application/vnd.appd.eum.crash.symbol.file+json;v=2.0", credentials);
    }

    /**
     * DELETE of .../ios-dsym?buildId=..., which shares the upload's resource path and selects the
     * build by query parameter.
     */
    public void removeDSymFile(Credentials credentials, String buildId) throws ClientException {
        logger.trace("removeDSymFile invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/ios-dsym").queryParam("buildId", buildId);
        restClient.deleteWithAuth(webTarget, credentials);
    }

    /**
     * Mirrors the dSYM upload, using the android-ndksym resource and the same symbol file media
     * type.
     */
    public void uploadNdkSymFile(Credentials credentials, EUMCrashSymbolFile ndkSymFile) throws ClientException {
        logger.trace("uploadNdkSymFile invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/android-ndksym");
        restClient.putWithAuth(ndkSymFile, webTarget, "application/vnd.appd.eum.crash.symbol.file+json;v=2.0", credentials);
    }

    /**
     * Removes an NDK symbol file by the buildId query parameter, the same pattern as
     * removeDSymFile.
     */
    public void removeNdkSymFile(Credentials credentials, String buildId) throws ClientException {
        logger.trace("removeNdkSymFile invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/android-ndksym").queryParam("buildId", buildId);
        restClient.deleteWithAuth(webTarget, credentials);
    }

    /**
     * Logged at info level, unlike the trace logging of the other calls. The POST reads the
     * response as a String and then drops it.
     */
    public void uploadBTInfo(Credentials credentials, EUMBTCorrelationItems eumbtCorrelationItems) throws ClientException{
        logger.info("uploadBTInfo invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/btInfo");
        restClient.postWithAuth(String.class, eumbtCorrelationItems, webTarget, "application/vnd.appd.eum.bt.correlation.items+json;v=1.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Reads the account license with license media type v2.7, the same version provisionEUMLicense
     * posts with.
     */
    public EUMLicense getLicense(Credentials credentials) throws ClientException {
        logger.trace("getLicense invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/")
                .path(restClient.getCredentialsAccountName(credentials).orElse(null)).path("/license");
        return restClient.getWithAuth(EUMLicense.class, webTarget, "application/vnd.appd.eum.license+json;v=2.7", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * POSTs license terms to .../license/terms and discards the String response.
     * isLicenseProvisioningSupported reports false without asking the server, whatever this
     * endpoint accepts.
     */
    public void provisionEUMLicense(Credentials credentials, EUMLicense.Terms terms) throws ClientException {
        logger.trace("provisionEUMLicense invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/license").path("/terms");
        restClient.postWithAuth(String.class, terms, webTarget, "application/vnd.appd.eum.license.terms+json;v=2.7", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * The resource timing calls build /v2/application/{appKey}/..., with no account segment.
     * Unlike the account-scoped calls, the account name is never taken from the credentials here.
     */
    public EUMGetResourceTiming getResourceTiming(Credentials credentials, String appKey) throws ClientException {
        logger.trace("getResourceTiming invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/application/").path(appKey)
        .path("/resource-timing");
        return restClient.getWithAuth(EUMGetResourceTiming.class, webTarget, "application/vnd.appd.eum.get.resourcetiming+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Asks for violations media type v2.1, while the other resource timing reads use v2.0.
     */
    public EUMGetResourceTimingViolations getResourceTimingViolations(Credentials credentials, String appKey) throws ClientException {
        logger.trace("getResourceTimingViolations invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/application/").path(appKey)
                .path("/resource-timing-violations");
        return restClient.getWithAuth(EUMGetResourceTimingViolations.class, webTarget, "application/vnd.appd.eum.get.resourcetimingviolations+json;v=2.1", credentials, restClient.acceptGzipEncoding);
    }

    public EUMResourceTimingConfig getResourceTimingConfig(Credentials credentials, String appKey) throws ClientException {
        logger.trace("getResourceTimingConfig invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/application/").path(appKey)
                .path("/resource-timing-config");
        return restClient.getWithAuth(EUMResourceTimingConfig.class, webTarget, "application/vnd.appd.eum.resourcetiming.config+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * PUT that reads the response as EUMResourceTimingConfig, but the value is dropped and the
     * method returns nothing.
     */
    public void putResourceTimingConfig(Credentials credentials, String appKey, EUMResourceTimingConfig eumResourceTimingConfig) throws ClientException {
        logger.trace("putResourceTimingConfig invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/application/").path(appKey)
                .path("/resource-timing-config");
        restClient.putWithAuth(EUMResourceTimingConfig.class, eumResourceTimingConfig, webTarget, "application/vnd.appd.eum.resourcetiming.config+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * POST with separate content and accept media types. The reset request goes out as
     * resetconfig, and a full config comes back as resourcetiming.config and is returned.
     */
    public EUMResourceTimingConfig resetResourceTimingConfig(Credentials credentials, String appKey, EUMResetResourceTimingConfig eumResetResourceTimingConfig) throws ClientException {
        logger.trace("resetResourceTimingConfig invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/application/").path(appKey)
                .path("/resource-timing-reset-config");
        return restClient.postWithAuth(EUMResourceTimingConfig.class, eumResetResourceTimingConfig, webTarget, "application/vnd.appd.eum.resourcetiming.resetconfig+json;v=2.0","application/vnd.appd.eum.resourcetiming.config+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Reads the account's event service key from .../event-service-key with an authenticated GET.
     */
    public EUMEventServiceKey getEUMEventServiceKey(Credentials credentials) throws ClientException {
        logger.trace("getEUMEventServiceKey invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2")
                .path("/account/").path(restClient.getCredentialsAccountName(credentials).orElse(null))
                .path("/event-service-key");
        return restClient.getWithAuth(EUMEventServiceKey.class, webTarget, "application/vnd.appd.eum.eventservice.key+json;v=2.0", credentials, restClient.acceptGzipEncoding);
    }


    /**
     * Constant answer that sends no request, so the result never depends on the server or the
     * account.
     */
    public boolean isLicenseProvisioningSupported() throws ClientException {
        logger.trace("isLicenseProvisioningSupported invoked");
        return false;
    }

    /**
     * Constant true with no request. isSyntheticOnDemandSupported, by contrast, asks the synthetic
     * client.
     */
    public boolean isSyntheticSupported() throws ClientException {

       logger.trace("isSyntheticSupported invoked");
       return true;
    }

    /**
     * Unlike the two constant checks above, this asks the server by sending an OPTIONS request to
     * /v2/session, and RestClient's probe helper interprets the answer.
     */
    public boolean isSessionsSupported() throws ClientException {
        logger.trace("isSessionsSupported invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2/session");
        return restClient.optionsRequestToTestForFeature(webTarget, true);
    }

    @Override
    public boolean isSyntheticOnDemandSupported() throws ClientException {
        return synthClient.isSyntheticOnDemandSupported();
    }

    /**
     * The credential, schedule, measurement and catalogue methods below implement ISynthClient by
     * forwarding to synthClient, which uses the shepherd and scheduler URLs given at construction,
     * not eumUrl.
     */
    @Override
    public void saveCredential(Credentials credentials, SynthCredential request) throws ClientException {
        synthClient.saveCredential(credentials, request);
    }

    @Override
    public void saveCredentials(Credentials credentials, Set<SynthCredential> request) throws ClientException {
        synthClient.saveCredentials(credentials, request);
    }

    @Override
    public SynthCredential fetchCredential(Credentials credentials, String key) throws ClientException {
        return synthClient.fetchCredential(credentials, key);
    }

    @Override
    public Map<String, String> fetchCredentialList(Credentials credentials) throws ClientException {
        return synthClient.fetchCredentialList(credentials);
    }

    @Override
    public Pageable<SynthCredential> fetchCredentials(Credentials credentials, boolean redacted, SynthCredentialSortField sort, boolean ascending, Optional<String> search, Optional<String> pageId) throws ClientException {
        return synthClient.fetchCredentials(credentials, redacted, sort, ascending, search, pageId);
    }

    @Override
    public void updateCredential(Credentials credentials, SynthCredential request) throws ClientException {
        synthClient.updateCredential(credentials, request);
    }

    @Override
    public void deleteCredential(Credentials credentials, String key) throws ClientException {
        synthClient.deleteCredential(credentials, key);
    }

    @Override
    public void deleteCredentials(Credentials credentials, Set<String> keys) throws ClientException {
        synthClient.deleteCredentials(credentials, keys);
    }

    /**
     * Unauthenticated GET of /v2/current-time, read as text and parsed as a long. Under JAX-RS, a
     * non-2xx status makes get(String.class) throw, and a non-numeric body makes parseLong throw
     * NumberFormatException. Both are wrapped into a ClientException, logged at debug and
     * rethrown.
     */
    public long fetchCurrentTime() throws ClientException {
        logger.trace("fetchCurrentTime invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2/current-time");
        try {
            return Long.parseLong(webTarget.request().get(String.class));
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * Returns true for any status below 400, for example 200 or 302, and false for 4xx and 5xx,
     * because get() returning a Response does not throw on error statuses. Only failures to build
     * or send the request become a ClientException.
     */
    public boolean validateAccount(Credentials credentials) throws ClientException {
        logger.trace("validateAccount invoked");
        WebTarget webTarget = client.target(eumUrl).path("/v2").path("/account/")
                .path(restClient.getCredentialsAccountName(credentials).orElse(null)).path("/validate-account");
        Response response = null;

        try {
            // The credentials decorate the request using the URI path and the method name GET,
            // which matches the get() call made next.
            Invocation.Builder builder = credentials
                .addToResource(
                    webTarget.request(),
                    webTarget.getUri().getPath(),
                    "GET");
            response = builder.get();
            return response.getStatus() < 400;
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        } finally {
            // Closes the response whether the status check returns or an exception escapes,
            // releasing its resources back to the shared client.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Forwards the usage-trend query to the license client. The start time, end time and agent
     * type are passed through unchecked.
     */
    public List<EUMUnifiedLicenseUsage> fetchEUMUnifiedLicenseUsageTrendForAccount(Credentials credentials, long startTime, long endTime, String agentType) throws ClientException {
        return eumLicenseClient.fetchUsageTrendForAccount(credentials, startTime, endTime, agentType);
    }

    /**
     * Schedules exist as browser and API-monitoring variants. Each has its own fetch, create,
     * update and delete method on synthClient, and ids from one family are passed only to that
     * family's methods.
     */
    @Override
    public SynthSchedulerAccountLimit fetchAccountLimit(Credentials credentials) throws ClientException {
        return synthClient.fetchAccountLimit(credentials);
    }

    @Override
    public Collection<SynthSchedule> fetchAllSchedules(Credentials credentials, Optional<String> appKey) throws ClientException {
        return synthClient.fetchAllSchedules(credentials, appKey);
    }

    @Override
    public Collection<SynthSchedule> fetchAllApiMonSchedules(Credentials credentials, Optional<String> appKey) throws ClientException {
        return synthClient.fetchAllApiMonSchedules(credentials, appKey);
    }

    @Override
    public SynthSchedule createSchedule(Credentials credentials, SynthSchedule request) throws ClientException {
        return synthClient.createSchedule(credentials, request);
    }

    @Override
    public SynthSchedule createApiMonSchedule(Credentials credentials, SynthSchedule request) throws ClientException {
        return synthClient.createApiMonSchedule(credentials, request);
    }

    @Override
    public SynthSchedule fetchSchedule(Credentials credentials, String id) throws ClientException {
        return synthClient.fetchSchedule(credentials, id);
    }

    @Override
    public SynthSchedule fetchApiMonSchedule(Credentials credentials, String id) throws ClientException {
        return synthClient.fetchApiMonSchedule(credentials, id);
    }

    @Override
    public void deleteSchedule(Credentials credentials, String id) throws ClientException {
        synthClient.deleteSchedule(credentials, id);
    }

    @Override
    public void deleteApiMonSchedule(Credentials credentials, String id) throws ClientException {
        synthClient.deleteApiMonSchedule(credentials, id);
    }

    @Override
    public SynthSchedule updateSchedule(Credentials credentials, SynthSchedule schedule) throws ClientException {
        return synthClient.updateSchedule(credentials, schedule);
    }

    @Override
    public SynthSchedule updateApiMonSchedule(Credentials credentials, SynthSchedule schedule) throws ClientException {
        return synthClient.updateApiMonSchedule(credentials, schedule);
    }

    @Override
    public Collection<SynthSchedulePAUtilization> fetchSchedulePAUtilizations(Credentials credentials, String appKey, Set<String> scheduleIds) throws ClientException {
        return synthClient.fetchSchedulePAUtilizations(credentials, appKey, scheduleIds);
    }

    @Override
    public SynthScriptOutput fetchScriptOutputByMeasurementId(Credentials credentials, String measurementId) throws ClientException {
        return synthClient.fetchScriptOutputByMeasurementId(credentials, measurementId);
    }

    /**
     * agentId is optional and forwarded as given, so an absent value leaves the synthetic client
     * to choose how the measurement is run.
     */
    @Override
    public SynthMeasurement requestMeasurement(Credentials credentials, SynthMeasurementSpec request, Optional<String> agentId) throws ClientException {
        return synthClient.requestMeasurement(credentials, request, agentId);
    }

    @Override
    public SynthMeasurement getMeasurementStatus(Credentials credentials, String id) throws ClientException {
        return synthClient.getMeasurementStatus(credentials, id);
    }

    @Override
    public SynthMeasurementSpec getMeasurementSpec(Credentials credentials, String id) throws ClientException {
        return synthClient.getMeasurementSpec(credentials, id);
    }

    @Override
    public SynthBrowser fetchBrowser(Credentials credentials, String code) throws ClientException {
        return synthClient.fetchBrowser(credentials, code);
    }

    @Override
    public Collection<SynthBrowser> fetchAllBrowsers(Credentials credentials) throws ClientException {
        return synthClient.fetchAllBrowsers(credentials);
    }

    @Override
    public SynthLocation fetchLocation(Credentials credentials, String code) throws ClientException {
        return synthClient.fetchLocation(credentials, code);
    }

    @Override
    public Collection<SynthLocation> fetchAllLocations(Credentials credentials) throws ClientException {
        return synthClient.fetchAllLocations(credentials);
    }

    @Override
    public Collection<SynthConfiguration> fetchConfigurations(Credentials credentials, Optional<String> location, Optional<String> browser, Set<String> configurationKeys) throws ClientException {
        return synthClient.fetchConfigurations(credentials, location, browser, configurationKeys);
    }

    @Override
    public SynthCoordinateEvents fetchCoordinateEvents(Credentials credentials, String appKey, Optional<String> filterAfterEventId) throws ClientException {
        return synthClient.fetchCoordinateEvents(credentials, appKey, filterAfterEventId);
    }

    /**
     * Calls this class's own fetchConfigurations with no location, no browser and an empty key
     * set, so a subclass that overrides fetchConfigurations also changes this result.
     */
    @Override
    public Collection<SynthConfiguration> fetchAllConfigurations(Credentials credentials) throws ClientException {
        return fetchConfigurations(credentials, Optional.empty(), Optional.empty(), Collections.emptySet());
    }

    @Override
    public Collection<SynthNetworkProfile> fetchNetworkProfiles(Credentials credentials) throws ClientException {
        return synthClient.fetchNetworkProfiles(credentials);
    }

    @Override
    public SynthNetworkProfile fetchNetworkProfile(Credentials credentials, String profileCode) throws ClientException {
        return synthClient.fetchNetworkProfile(credentials, profileCode);
    }

    @Override
    public Collection<SynthDeviceEmulationProfile> fetchDeviceEmulationProfiles(Credentials credentials) throws ClientException {
        return synthClient.fetchDeviceEmulationProfiles(credentials);
    }

    @Override
    public SynthDeviceEmulationProfile fetchDeviceEmulationProfile(Credentials credentials, String profileCode) throws ClientException {
        return synthClient.fetchDeviceEmulationProfile(credentials, profileCode);
    }

    /**
     * Feature flag queries are per account: each sends the credentials to synthClient and returns
     * its boolean unchanged.
     */
    @Override
    public boolean enableNewJobEditorFeatureFlag(Credentials credentials) throws ClientException {
        return synthClient.enableNewJobEditorFeatureFlag(credentials);
    }

    @Override
    public boolean enableCustomRetryFeatureFlag(Credentials credentials) throws ClientException {
        return synthClient.enableCustomRetryFeatureFlag(credentials);
    }

    @Override
    public boolean enableBrowserVersionsFeatureFlag(Credentials credentials) throws ClientException {
        return synthClient.enableBrowserVersionsFeatureFlag(credentials);
    }

    @Override
    public boolean enableMultipleSchedulesFeatureFlag(Credentials credentials) throws ClientException {
        return synthClient.enableMultipleSchedulesFeatureFlag(credentials);
    }

    @Override
    public boolean enableJavascriptEditorFeatureFlag(Credentials credentials) throws ClientException {
        return synthClient.enableJavascriptEditorFeatureFlag(credentials);
    }

    @Override
    public boolean enableAPIMonitoringFeatureFlag(Credentials credentials) throws ClientException {
        return synthClient.enableAPIMonitoringFeatureFlag(credentials);
    }

    /**
     * Synthetic screenshots are fetched through synthClient, while mobile screenshot tiles go
     * through screenshotServiceClient.
     */
    @Override
    public byte[] fetchScreenshotByHash(final Credentials credentials, final String imageHash) throws ClientException {
        return synthClient.fetchScreenshotByHash(credentials, imageHash);
    }

    @Override
    public byte[] fetchScreenshotThumbnailByHash(final Credentials credentials, final String imageHash, final int width) throws ClientException {
        return synthClient.fetchScreenshotThumbnailByHash(credentials, imageHash, width);
    }

    /**
     * Authenticated GET that loops while the server answers 202 Accepted. Each pass builds a fresh
     * request, so a 202 triggers the next request at once with no pause. A 204 gives empty, any
     * other 2xx gives the body read as c, and every other status throws. For example, the answers
     * 202, 202, 200 mean three requests and Optional.of(body).
     */
    private <T> Optional<T> getDataWithRetries(Class<T> c, WebTarget webTarget, String type, Credentials credentials, RestClient.BuilderModifier ... modifiers) throws ClientException {
        int i = 0;
        while (i < retryCount) {
            try {
                // Headers are applied in this order: the credentials decorate the request using
                // the path and GET, then Accept is set to the requested type, then modifiers such
                // as gzip run.
                Invocation.Builder builder = credentials.addToResource(webTarget
                        .request(), webTarget.getUri().getPath(), "GET")
                        .accept(type);
                builder = restClient.applyModifiers(builder, modifiers);
                // get(Response.class) returns the response for any status instead of throwing, so
                // the status checks below decide the outcome.
                Response response = builder.get(Response.class);
                // Reads the whole body into memory and closes the original stream, so the body can
                // still be read later and the connection does not stay tied to an unread stream.
                response.bufferEntity();
                if (response.getStatus() == Response.Status.ACCEPTED.getStatusCode()) {
                    logger.debug("Retrying data download");
                    // Only a 202 advances the counter. Every other status leaves the loop through
                    // a return or an exception.
                    i++;
                } else if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
                    return Optional.empty();
                } else if (response.getStatus() >= 200 && response.getStatus() <300) {
                    return Optional.of(response.readEntity(c));
                } else {
                    // Thrown inside the try, so the catch below wraps it like any other failure,
                    // with the failed response attached for the error handler.
                    throw new WebApplicationException(response);
                }
            } catch (Exception e) {
                // Any failure, including a body that cannot be read as c, becomes a
                // ClientException the first time it happens. Only 202 answers are retried.
                ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
                logger.debug("Request failed: ", wrappedEx);
                throw wrappedEx;
            }
        }
        // Reached only after retryCount consecutive 202 answers. For metric items the message
        // reads "Retry count for downloading metrics exceeded. url: " followed by the full URI
        // including its query. Event items say "events", and any other type says "data".
        StringBuilder sb = new StringBuilder("Retry count for downloading ");
        if ("application/vnd.appd.eum.metric.items+json;v=2.0".equals(type)) {
            sb.append("metrics ");
        } else if ("application/vnd.appd.eum.event.items+json;v=2.0".equals(type)) {
            sb.append("events ");
        } else {
            sb.append("data ");
        }
        sb.append("exceeded. url: ");
        sb.append(webTarget.getUri());
        // There is no underlying exception at this point, so the cause is null and the message
        // alone describes the failure.
        throw new NonUserErrorClientException(sb.toString(), null);
    }

    /**
     * Returns the base URL exactly as passed to the constructor.
     */
    public String getEumUrl() {
        return eumUrl;
    }

    /**
     * The shepherd and scheduler URLs come from synthClient. After the deprecated constructor,
     * both equal eumUrl.
     */
    @Override
    public String getShepherdUrl() {
        return synthClient.getShepherdUrl();
    }

    @Override
    public String getSchedulerUrl() {
        return synthClient.getSchedulerUrl();
    }

    @Override
    public Optional<String> getSyntheticPathPrefix() {
        // Returns the prefix held by synthClient, which the public constructor passed in unchanged
        // from its own argument.
        return synthClient.getSyntheticPathPrefix();
    }
}
