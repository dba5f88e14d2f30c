/*
 * Wraps a Jersey HTTP client for a remote EUM REST API. Each public method builds a URL under the
 * configured base, usually /v2/account/{account}/..., and passes it to a shared private request
 * helper. The helpers add credentials through Credentials.addToResource, set a versioned vendor
 * media type (and, for most verbs, gzip Accept-Encoding), then run the request. Failures inside
 * the helpers go through ClientErrorHandler.wrapException, are logged at debug and are rethrown as
 * ClientException. Metric and event downloads use a polling helper that repeats the GET while the
 * server answers 202, up to retryCount times. Feature probes send OPTIONS without credentials, and
 * the base URL, Client and retry count are fixed at construction and shared by every call.
 */
package com.appdynamics.eum.client;

import com.appdynamics.eum.credentials.BasicAuthCredentials;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.dto.EUMEventItems;
import com.appdynamics.eum.dto.EUMLicense;
import com.appdynamics.eum.dto.EUMMetricItems;
import com.appdynamics.eum.dto.configuration.EUMApplicationConfiguration;
import com.appdynamics.eum.dto.mobile.EUMCrashGroup;
import com.appdynamics.eum.dto.mobile.EUMCrashGroupDetails;
import com.appdynamics.eum.dto.mobile.EUMCrashGroups;
import com.appdynamics.eum.dto.mobile.EUMCrashSymbolFile;
import com.appdynamics.eum.dto.mobile.EUMMobileAppBuilds;
import com.appdynamics.eum.dto.mobile.EUMMobileApplications;
import com.appdynamics.eum.dto.mobile.EUMMobileCrashDetails;
import com.appdynamics.eum.dto.registration.EUMApplicationRegistration;
import com.appdynamics.eum.dto.registration.EUMEventServiceKey;
import com.appdynamics.eum.dto.registration.EUMRegisteredApplication;
import com.appdynamics.eum.dto.web.EUMResourceSnapshot;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.NonUserErrorClientException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import java.util.Map;

import javax.ws.rs.core.HttpHeaders;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the final fields, so one instance can serve many calls against the same
 * base URL.
 */
public class EUMClient {

    private static final Logger logger = LoggerFactory.getLogger(EUMClient.class);

    /**
     * Base URL. Every request path is appended to it, so a trailing path here prefixes all
     * endpoints.
     */
    private final String eumUrl;
    private final Client client;
    private final ClientErrorHandler clientErrorHandler;
    private final String controllerVersion;
    /**
     * Number of GET attempts getDataWithRetries makes while the server keeps answering 202. It is
     * 10 unless the four-argument constructor sets it. A value of zero or less skips the loop and
     * goes straight to the retries-exceeded error without sending a request.
     */
    private final int retryCount;

    /**
     * Injection constructor. It builds its own Client from the two timeouts and takes the error
     * handler from the injector. The retry count is fixed at 10 here.
     */
    @Inject
    public EUMClient(
            @Named("eumApiUrl") String eumUrl,
            ClientErrorHandler clientErrorHandler,
            @Named("connectionTimeout") int connectionTimeout,
            @Named("readTimeout") int readTimeout,
            String controllerVersion) {
        this.eumUrl = eumUrl;
        this.clientErrorHandler = clientErrorHandler;
        this.controllerVersion = controllerVersion;
        this.retryCount = 10;
        // createClient is package-private and overridable, so a subclass override runs during
        // construction, before that subclass's own fields are set.
        this.client = createClient(connectionTimeout, readTimeout);
    }

    /**
     * Delegates with the same default of 10 retries that the injection constructor uses.
     */
    public EUMClient(String eumUrl, Client client, String controllerVersion) {
        this(eumUrl, client, controllerVersion, 10);
    }

    /**
     * Uses the caller's Client as given, so any timeouts come from that client's own
     * configuration. It creates a fresh ClientErrorHandler instead of receiving one.
     */
    public EUMClient(String eumUrl, Client client, String controllerVersion, int retryCount) {
        this.eumUrl = eumUrl;
        this.client = client;
        this.controllerVersion = controllerVersion;
        this.retryCount = retryCount;
        this.clientErrorHandler = new ClientErrorHandler();
    }

    @VisibleForTesting
    Client createClient(final int connectionTimeout, final int readTimeout) {
        // Double-brace initialization: the anonymous DefaultClientConfig subclass's initializer
        // block stores the Jersey connect and read timeouts, in milliseconds, before Client.create
        // reads the config.
        return Client.create(new DefaultClientConfig() {
            {
                getProperties().put("com.sun.jersey.client.property.connectTimeout", connectionTimeout);
                getProperties().put("com.sun.jersey.client.property.readTimeout", readTimeout);
            }
        });
    }

    /**
     * Lists crash groups for one application. Each present Optional adds one query parameter and
     * absent ones are left out. For example, only startTime=1000 gives
     * .../crash-group?startTime=1000.
     */
    public EUMCrashGroups fetchCrashGroups(Credentials credentials, String appKey, Optional<String> requestGroupIds,
                                           Optional<String> platform, Optional<String> mobileAppName,
                                           Optional<Long> startTime, Optional<Long> endTime) throws ClientException {
        logger.trace("fetchCrashGroups invoked");
        // The account segment comes from getCredentialsAccountName, which yields a name only for
        // BasicAuthCredentials.
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/crash-group");
        if (requestGroupIds.isPresent()) {
            webResource = webResource.queryParam("requestGroupIds", requestGroupIds.get());
        }
        if (platform.isPresent()) {
            webResource = webResource.queryParam("platform", platform.get());
        }
        if (mobileAppName.isPresent()) {
            webResource = webResource.queryParam("mobileAppName", mobileAppName.get());
        }
        if (startTime.isPresent()) {
            // Times are sent as decimal strings of the Long value, with no unit conversion.
            webResource = webResource.queryParam("startTime", startTime.get().toString());
        }
        if (endTime.isPresent()) {
            webResource = webResource.queryParam("endTime", endTime.get().toString());
        }

        // This endpoint is requested with media-type version 2.1, unlike the 2.0 used by most
        // other GETs here.
        return this.getWithAuth(EUMCrashGroups.class, webResource,
                "application/vnd.appd.eum.crash.groups+json;v=2.1", credentials, null);

    }

    /**
     * Same URL as fetchCrashGroups with the group id appended as one more segment.
     */
    public EUMCrashGroupDetails fetchCrashGroupDetails(Credentials credentials, String appKey, String crashGroupId)
            throws ClientException {
        logger.trace("fetchCrashGroupDetails invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/crash-group").path(crashGroupId);

        return this.getWithAuth(EUMCrashGroupDetails.class, webResource,
                "application/vnd.appd.eum.crash.group.details+json;v=2.0", credentials, null);
    }

    /**
     * Sends a PUT to .../crash-group/{id}/status whose body is a crash group carrying only the new
     * status. Any response body is ignored.
     */
    public void setCrashGroupStatus(Credentials credentials, String appKey, String crashGroupId, String status)
            throws ClientException {
        logger.trace("setCrashGroupStatus invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/crash-group")
                .path(crashGroupId).path("/status");

        EUMCrashGroup crashGroup = new EUMCrashGroup().withStatus(status);

        this.putWithAuth(crashGroup, webResource,
                "application/vnd.appd.eum.crash.group+json;v=2.1", credentials, null);
    }

    /**
     *
     * @param credentials credentials for basic auth
     * @param appKey EUM App Key
     * @param timestamp timestamp for fetching from
     * @return an object with metric data if the EUM server provides any. Note that
     * the metric data could still be empty
     * @throws ClientException
     */
    public Optional<EUMMetricItems> fetchMetrics(Credentials credentials, String appKey, long timestamp) throws ClientException {
        logger.trace("fetchMetrics invoked");
        // The timestamp is sent as its decimal string. The response is polled through
        // getDataWithRetries rather than read once.
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/metrics").queryParam("timestamp",
                String.valueOf(timestamp));
        // Absent when the server answers 204, present with the parsed body on any other 2xx,
        // retried on 202.
        return getDataWithRetries(EUMMetricItems.class, webResource,
                "application/vnd.appd.eum.metric.items+json;v=2.0", credentials);
    }

    /**
     * Like fetchMetrics, but with an eventType query parameter as well as the timestamp.
     */
    public Optional<EUMEventItems> fetchEvents(Credentials credentials, String appKey, String eventType, long timestamp)
            throws ClientException {
        logger.trace("fetchEvents invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/events")
                .queryParam("eventType", eventType).queryParam("timestamp", String.valueOf(timestamp));
        return getDataWithRetries(EUMEventItems.class, webResource,
                "application/vnd.appd.eum.event.items+json;v=2.0", credentials);
    }

    public EUMMobileAppBuilds fetchMobileAppBuilds(Credentials credentials, String appKey, String platform, String appName)
            throws ClientException {
        logger.trace("fetchMobileAppBuilds invoked");
        // Both platform and name are always sent as query parameters, on the
        // .../mobile-app-no-dsym path.
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/mobile-app-no-dsym")
                .queryParam("platform", platform).queryParam("name",appName);
        return this.getWithAuth(EUMMobileAppBuilds.class, webResource,
                "application/vnd.appd.eum.mobile.app.builds+json;v=2.0", credentials, null);
    }

    public EUMMobileCrashDetails fetchMobileCrashDetails(Credentials credentials, String appKey, String crashReportId)
            throws ClientException {
        logger.trace("fetchMobileCrashDetails invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/crash-report")
                .path(crashReportId);
        return this.getWithAuth(EUMMobileCrashDetails.class, webResource,
                "application/vnd.appd.eum.mobile.crash.details+json;v=2.0", credentials, null);
    }

    /**
     * Uses the same URL as fetchMobileCrashDetails. Only the Accept version (3.0 instead of 2.0)
     * differs, so the server chooses the representation by media type. The result is parsed into
     * the same class.
     */
    public EUMMobileCrashDetails fetchMobileCrashSnapshot(Credentials credentials, String appKey, String crashReportId)
            throws ClientException {
        logger.trace("fetchMobileCrashSnapshot invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/crash-report")
                .path(crashReportId);
        return this.getWithAuth(EUMMobileCrashDetails.class, webResource,
                "application/vnd.appd.eum.mobile.crash.details+json;v=3.0", credentials, null);
    }

    public EUMResourceSnapshot fetchResourceSnapshot(Credentials credentials, String appKey, String snapshotId)
            throws ClientException {
        logger.trace("fetchResourceSnapshot invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/application/").path(appKey).path("/resource-snapshot")
                .path(snapshotId);
        return this.getWithAuth(EUMResourceSnapshot.class, webResource, "application/vnd.appd.eum.res.snap+json;v=2.0", credentials, null);
    }

    /**
     * Account-level call with no app key. It returns the latest mobile applications for the
     * account.
     */
    public EUMMobileApplications fetchLatestMobileApplications(Credentials credentials) throws ClientException {
        logger.trace("fetchMobileApplications invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/latest-mobile-app");
        return this.getWithAuth(EUMMobileApplications.class, webResource,
                "application/vnd.appd.eum.mobile.applications+json;v=2.0", credentials, null);
    }

    /**
     * Registers a new application under the account by POST, and returns the server's reply parsed
     * into EUMRegisteredApplication.
     */
    public EUMRegisteredApplication registerApplication(
            Credentials credentials,
            Map<String, String> extraHeaders,
            EUMApplicationRegistration appRegistration) throws ClientException {

        logger.trace("registerApplication invoked");
        WebResource webResource = client
                .resource(eumUrl)
                .path("/v2")
                .path("/account/").path(getCredentialsAccountName(credentials))
                .path("/application");

        // Writes Controller-Version into the caller's map, so extraHeaders must be non-null and
        // mutable, and the caller sees the added entry afterwards.
        extraHeaders.put("Controller-Version", controllerVersion);

        return postWithAuth(EUMRegisteredApplication.class, appRegistration, webResource,
                "application/vnd.appd.eum.app.register+json;v=2.0", credentials, extraHeaders);
    }

    /**
     * POSTs the configuration to .../application/{appKey}/configuration through the void helper,
     * so no reply body is read.
     */
    public void uploadApplicationConfiguration(Credentials credentials, String appKey, EUMApplicationConfiguration configuration)
            throws ClientException {
        logger.trace("uploadApplicationConfiguration invoked");
        WebResource webResource = client
                .resource(eumUrl)
                .path("/v2")
                .path("/account/").path(getCredentialsAccountName(credentials))
                .path("/application/").path(appKey).path("/configuration");

        this.postWithAuth (configuration, webResource,
                "application/vnd.appd.eum.app.config+json;v=2.0", credentials, null);
    }

    public void uploadProguardMappingFile(Credentials credentials,
                                          String mobileAppName, String versionString, EUMCrashSymbolFile mappingFile)
            throws ClientException {
        logger.trace("uploadProguardMappingFile invoked");

        // This path has no /application/ segment: the app name and version string follow the
        // account directly.
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path(mobileAppName).path(versionString).path("/proguard-mapping");

        this.putWithAuth(mappingFile, webResource, "application/vnd.appd.eum.crash.symbol.file+json;v=2.0",
                         credentials, null);

    }

    /**
     * Account-level PUT to .../ios-dsym. Unlike the mapping upload, it carries no app name or
     * version in the path.
     */
    public void uploadDSymFile(Credentials credentials, EUMCrashSymbolFile dSymFile) throws ClientException {
        logger.trace("uploadDSymFile invoked");

        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/ios-dsym");

        this.putWithAuth(dSymFile, webResource, "application/vnd.appd.eum.crash.symbol.file+json;v=2.0",
                credentials, null);

    }

    /**
     * Plain authenticated GET of the account's license.
     */
    public EUMLicense getLicense(Credentials credentials) throws ClientException {
        logger.trace("getLicense invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/license");

        return this.getWithAuth(EUMLicense.class, webResource, "application/vnd.appd.eum.license+json;v=2.0", credentials, null);
    }

    public void provisionEUMLicense(Credentials credentials, EUMLicense.Terms terms) throws ClientException{
        logger.trace("provisionEUMLicense invoked");

        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/license").path("/terms");

        // Uses the typed POST overload with String.class, so the reply body is read as text and
        // then discarded.
        this.postWithAuth(String.class, terms, webResource, "application/vnd.appd.eum.license.terms+json;v=2.0",
                          credentials, null);
    }

    /**
     * Plain authenticated GET of the account's event-service key.
     */
    public EUMEventServiceKey getEUMEventServiceKey(Credentials credentials) throws ClientException {
        logger.trace("getEUMEventServiceKey invoked");

        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/event-service-key");

        return this.getWithAuth(EUMEventServiceKey.class, webResource,
                "application/vnd.appd.eum.eventservice.key+json;v=2.0", credentials, null);
    }

    public boolean isSyntheticSupported() throws ClientException {
        logger.trace("isSyntheticSupported invoked");
        // Probes a path outside /v2, without credentials, through an OPTIONS request.
        WebResource webResource = client.resource(eumUrl).path("eumaggregator").path("synthetic/request-measurement");
        return optionsRequestToTestForFeature(webResource);
    }

    public boolean isSessionsSupported() throws ClientException {
        logger.trace("isSessionsSupported invoked");
        // "/v2/session" is passed as a single path string rather than as two segments.
        WebResource webResource = client.resource(eumUrl).path("/v2/session");
        return optionsRequestToTestForFeature(webResource);
    }

    /**
     * Unauthenticated GET of the server clock, returned as a long parsed from the plain-text body.
     */
    public long fetchCurrentTime() throws ClientException {
        logger.trace("fetchCurrentTime invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2/current-time");

        ClientResponse response = null;
        try {
            // Asking for ClientResponse means Jersey does not throw on an error status. A
            // non-numeric error body instead fails in Long.parseLong, and that failure is wrapped
            // like any other.
            response = webResource.get(ClientResponse.class);
            return Long.parseLong(response.getEntity(String.class));
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        } finally {
            // The response is closed on every path once it has been received, including a parse
            // failure.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * True for any status below 400 (for example 200 or 302) and false for 4xx or 5xx (for example
     * 401). An exception is raised only when the request itself fails.
     */
    public boolean validateAccount(Credentials credentials) throws ClientException {
        logger.trace("validateAccount invoked");
        WebResource webResource = client.resource(eumUrl).path("/v2").path("/account/").path(
                getCredentialsAccountName(credentials)).path("/validate-account");

        ClientResponse response = null;
        try {
            // No Accept or Accept-Encoding header is set here, only the credentials.
            WebResource.Builder builder = credentials.addToResource(webResource, "GET");
            response = builder.get(ClientResponse.class);
            return response.getStatus() < 400;
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Shared authenticated GET. A null extraHeaders means no additional headers, and c is the type
     * the body is unmarshalled into.
     */
    private <T> T getWithAuth(Class<T> c, WebResource webResource, String accept,
                              Credentials credentials, Map<String, String> extraHeaders) throws ClientException {
        try {
            WebResource.Builder builder = (WebResource.Builder)credentials
                    .addToResource(webResource, "GET")
                    .accept(accept)
                    .header(HttpHeaders.ACCEPT_ENCODING, "gzip");

            if (extraHeaders != null) {
                builder = addExtraHeaders(builder, extraHeaders);
            }

            // Requesting a concrete entity type makes Jersey throw UniformInterfaceException for
            // statuses of 300 or above. The catch below turns that into a ClientException.
            return (T)builder.get(c);
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * POST that returns the reply body as type c. Here the media type is the request Content-Type,
     * not an Accept header.
     */
    private <T, U> U postWithAuth(Class<U> c, T entity, WebResource webResource, String type, Credentials credentials,
            Map<String, String> extraHeaders) throws ClientException {
        try {
            WebResource.Builder builder = credentials
                    .addToResource(webResource, "POST")
                    .type(type)
                    .header(HttpHeaders.ACCEPT_ENCODING, "gzip");

            if (extraHeaders != null) {
                builder = addExtraHeaders(builder, extraHeaders);
            }

            return builder.post(c, entity);
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * POST overload without a result type: the entity is sent and nothing is returned.
     */
    private <T> void postWithAuth(T entity, WebResource webResource, String type, Credentials credentials,
                                  Map<String, String> extraHeaders) throws ClientException {
        try {
            WebResource.Builder builder = credentials
                    .addToResource(webResource, "POST")
                    .type(type)
                    .header(HttpHeaders.ACCEPT_ENCODING, "gzip");

            if (extraHeaders != null) {
                builder = addExtraHeaders(builder, extraHeaders);
            }

            builder.post(entity);
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * Authenticated PUT. Unlike the GET and POST helpers, it adds no gzip Accept-Encoding header.
     */
    private <T> void putWithAuth(T entity, WebResource webResource, String type, Credentials credentials,
                                 Map<String, String> extraHeaders) throws ClientException {
        try {

            WebResource.Builder builder = credentials
                    .addToResource(webResource, "PUT")
                    .type(type);

            if (extraHeaders != null) {
                builder = addExtraHeaders(builder, extraHeaders);
            }

            builder.put(entity);
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * Polls until the server has the data ready: 202 means not ready yet, 204 means nothing to
     * return, and any other 2xx carries the data. For example, with retryCount 3 and replies 202,
     * 202, 200, the third body is returned. With 202 three times, the retries-exceeded exception
     * is thrown.
     */
    private <T> Optional<T> getDataWithRetries(Class<T> c, WebResource webResource, String type,
                                               Credentials credentials) throws ClientException {
        ClientResponse response = null;
        try {
            int i = 0;
            while (i < retryCount) {
                // A fresh builder with credentials is built for each attempt, so every retry is a
                // complete new request.
                WebResource.Builder builder = credentials
                        .addToResource(webResource, "GET")
                        .accept(type)
                        .header(HttpHeaders.ACCEPT_ENCODING, "gzip");

                response = builder.get(ClientResponse.class);
                if (response.getStatus() == ClientResponse.Status.ACCEPTED.getStatusCode()) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Retrying data download");
                    }
                    // release the pending response before asking again
                    response.close();
                    // Nulling the closed response keeps the finally block from closing it a second
                    // time.
                    response = null;
                } else if (response.getStatus() == ClientResponse.Status.NO_CONTENT.getStatusCode()) {
                    // The 204 response is closed by the finally block after returning.
                    return Optional.absent();
                } else if (response.getStatus() >= 200 && response.getStatus() < 300) {
                    // The entity is read before the finally block closes the response.
                    return Optional.of(response.getEntity(c));
                } else {
                    // Any status outside 2xx is raised with its response attached. It is caught
                    // below and wrapped, and the response is still closed in finally.
                    throw new UniformInterfaceException(response);
                }
                i++;
            }
            StringBuilder sb = new StringBuilder("Retry count for downloading ");
            // Chooses the word in the message from the media type. Callers other than metrics and
            // events would get "data".
            if ("application/vnd.appd.eum.metric.items+json;v=2.0".equals(type)) {
                sb.append("metrics ");
            } else if ("application/vnd.appd.eum.event.items+json;v=2.0".equals(type)) {
                sb.append("events ");
            } else {
                sb.append("data ");
            }
            sb.append("exceeded. url: ");
            sb.append(webResource.getURI());
            // Raised inside the try, so this exception also passes through wrapException and the
            // debug log before reaching the caller.
            throw new NonUserErrorClientException(sb.toString(), null, false);
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        } finally {
            if (response != null) {
                try {
                    // A failure while closing is only logged, so it cannot replace the value
                    // returned or the exception already thrown.
                    response.close();
                } catch (Exception ex) {
                    logger.debug("Exception thrown will closing response", ex);
                }
            }
        }
    }

    /**
     * Maps an OPTIONS status to feature support: 402 gives false (with the body logged), 200–399
     * gives true, and anything else throws. For example, 204 gives true and 404 raises a
     * ClientException.
     */
    @VisibleForTesting
    boolean optionsRequestToTestForFeature(WebResource webResource) throws ClientException {
        ClientResponse response = null;
        try {
            response = webResource.options(ClientResponse.class);
            int status = response.getStatus();
            if (status == ClientResponse.Status.PAYMENT_REQUIRED.getStatusCode()) {
                // The 402 body is read only for the debug log, and the response is closed in
                // finally.
                String body = response.getEntity(String.class);
                logger.debug("OPTIONS request to " + webResource.getURI() + " returned 402: " + body);
                return false;
            } else if (200 <= status && status < 400) {
                return true;
            } else {
                throw new UniformInterfaceException(response);
            }
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed: ", wrappedEx);
            throw wrappedEx;
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ex) {
                    logger.debug("Exception thrown will closing response", ex);
                }
            }
        }
    }

    /**
     * Adds each map entry as a request header in the map's iteration order. Each call's returned
     * builder is kept and reused.
     */
    private WebResource.Builder addExtraHeaders(WebResource.Builder builder, Map<String, String> headers) {
        WebResource.Builder builderWithHeaders = builder;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builderWithHeaders = builderWithHeaders.header(header.getKey(), header.getValue());
        }
        return builderWithHeaders;
    }

    /**
     * Only BasicAuthCredentials supply an account name. Any other Credentials type gives null,
     * which then becomes the account path segment in every account-scoped URL.
     */
    private String getCredentialsAccountName(Credentials credentials) {
        if (credentials instanceof BasicAuthCredentials) {
            return ((BasicAuthCredentials)credentials).getAccountName();
        } else {
            return null;
        }
    }
}
