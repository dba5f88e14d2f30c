/*
 * Builds REST calls from two base URLs, a Shepherd URL and a scheduler URL, and hands each one to
 * a shared RestClient that adds the credentials and converts request and response bodies using a
 * versioned vendor media type. Most methods make a fresh WebTarget from the matching URL, pass it
 * through buildBasePath to add a version segment ("/v1" or "/v1.1") and the optional path prefix,
 * then append resource segments and optional query parameters. The agent and agent-group methods
 * skip buildBasePath and write "/v1/..." themselves, so the path prefix is never added to their
 * URLs. The two screenshot methods read the raw Response themselves, copy its bytes and send every
 * failure through SynthClientErrorHandler. All state is in final fields set by the constructor,
 * and the methods can be called in any order.
 */
package com.appdynamics.synthetic.client;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import org.glassfish.jersey.message.internal.ReaderWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.eum.rest.client.exception.TransportException;
import com.appdynamics.eum.rest.dto.Pageable;
import com.appdynamics.synthetic.SynthAgent;
import com.appdynamics.synthetic.SynthAgentGroupQueue;
import com.appdynamics.synthetic.SynthBrowser;
import com.appdynamics.synthetic.SynthConfiguration;
import com.appdynamics.synthetic.SynthCoordinateEvents;
import com.appdynamics.synthetic.SynthCredential;
import com.appdynamics.synthetic.SynthCredentialGetMode;
import com.appdynamics.synthetic.SynthCredentialSortField;
import com.appdynamics.synthetic.SynthDeviceEmulationProfile;
import com.appdynamics.synthetic.SynthHourlyDemand;
import com.appdynamics.synthetic.SynthLocation;
import com.appdynamics.synthetic.SynthMeasurement;
import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthNetworkProfile;
import com.appdynamics.synthetic.SynthSchedule;
import com.appdynamics.synthetic.SynthSchedulePAUtilization;
import com.appdynamics.synthetic.SynthSchedulerAccountLimit;
import com.appdynamics.synthetic.SynthScriptOutput;
import com.google.common.annotations.VisibleForTesting;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A client API for communicating with Shepherd.
 */
public class SynthClient implements ISynthClient {

    /**
     * Shared by every method for trace and debug logging; the injected constructor also passes it
     * to the RestClient it creates, so request failures from RestClient go to this class's logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(SynthClient.class);

    /**
     * Base URL for measurements, screenshots, browsers, locations, configurations, profiles,
     * agents, credentials, schedule queue tasks and feature checks.
     */
    private final String shepherdUrl;
    /**
     * Base URL for schedules, account limits, utilization, coordinate events and demand
     * publishing.
     */
    private final String schedulerUrl;

    /**
     * JAX-RS client that every request starts from through client.target(url); each call builds
     * its own immutable WebTarget chain, so no target is shared between calls.
     */
    private final Client client;

    /**
     * Used directly only by the screenshot methods, which turn any exception into a
     * ClientException for the target URL; the injected constructor also gives it to the
     * RestClient.
     */
    private final SynthClientErrorHandler clientErrorHandler;
    /**
     * When present, inserted right after the version segment by buildBasePath; when empty, URLs go
     * straight from the version to the resource path.
     */
    private final Optional<String> syntheticPathPrefix;

    /**
     * Does the actual authenticated GET, POST, PUT, DELETE and OPTIONS calls and the body
     * (de)serialization; every public method here sends its request through it.
     */
    private final RestClient restClient;

    /**
     * Injection constructor: creates the RestClient from the same error handler and this class's
     * logger, so failures are wrapped the same way in the delegated calls and in the screenshot
     * methods.
     */
    @Inject
    public SynthClient(@Named("synthShepherdUrl") String shepherdUrl,
                       @Named("synthSchedulerUrl") String schedulerUrl,
                       SynthClientErrorHandler clientErrorHandler,
                       @Named("synthJerseyClient") Client client,
                       @Named("syntheticPathPrefix") Optional<String> syntheticPathPrefix) {
        this(shepherdUrl, schedulerUrl, clientErrorHandler, client, syntheticPathPrefix, new RestClient(clientErrorHandler, logger));
    }

    /**
     * Lets a test supply its own RestClient; apart from that it stores the same fields as the
     * injected constructor.
     */
    @VisibleForTesting
    SynthClient(@Named("synthShepherdUrl") String shepherdUrl,
                @Named("synthSchedulerUrl") String schedulerUrl,
                SynthClientErrorHandler clientErrorHandler,
                @Named("synthJerseyClient") Client client,
                @Named("syntheticPathPrefix") Optional<String> syntheticPathPrefix,
                RestClient restClient) {
        this.shepherdUrl = shepherdUrl;
        this.schedulerUrl = schedulerUrl;

        this.clientErrorHandler = clientErrorHandler;
        this.client = client;
        this.syntheticPathPrefix = syntheticPathPrefix;
        this.restClient = restClient;
    }

    @Override
    public String getShepherdUrl() { return this.shepherdUrl; }

    @Override
    public String getSchedulerUrl() { return this.schedulerUrl; }

    @Override
    public Optional<String> getSyntheticPathPrefix() { return syntheticPathPrefix; }

    @Override
    public SynthSchedulerAccountLimit fetchAccountLimit(Credentials credentials) throws ClientException {
        logger.trace("fetchAccountLimit invoked");

        // The account name comes from the credentials; if it is empty, an unchecked
        // IllegalArgumentException is thrown before any request, not a ClientException.
        Optional<String> account = restClient.getCredentialsAccountName(credentials);

        if (!account.isPresent()) {
            throw new IllegalArgumentException("This method requires credentials that correspond to an EUM account");
        }

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // Gives {schedulerUrl}/v1/[prefix]/account/{account}/limit; for an account "acme" with no
        // prefix the path ends in /v1/account/acme/limit.
        webTarget = webTarget
                           .path("/account")
                           .path(account.get())
                           .path("/limit");

        return restClient.getWithAuth(SynthSchedulerAccountLimit.class, webTarget, "application/vnd.appd.synth.scheduler.acct.limit+json;v=1.0", credentials);
    }

    @Override
    public Collection<SynthSchedule> fetchAllSchedules(Credentials credentials, Optional<String> appKey) throws ClientException {
        logger.trace("fetchAllSchedules invoked");

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // When an appKey is given it is sent as a query parameter to narrow the list; when it is
        // empty the request carries no filter.
        webTarget = webTarget.path("/schedule");
        if (appKey.isPresent()) {
            webTarget = webTarget.queryParam("appKey", appKey.get());
        }
        // The anonymous GenericType subclass keeps the generic type Pageable<SynthSchedule> at
        // runtime so the body can be read. No paging parameter is sent, and only the items of the
        // one page returned are passed back.
        Pageable<SynthSchedule> response = restClient.getWithAuth(new GenericType<Pageable<SynthSchedule>>() {
        }, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
        return response.getItems();
    }

    @Override
    public Collection<SynthSchedule> fetchAllApiMonSchedules(Credentials credentials, Optional<String> appKey) throws ClientException {
        logger.trace("fetchAllApiMonSchedules invoked");

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // Same as fetchAllSchedules except for the "/api/schedule" resource path; the media type
        // and response handling are the same.
        webTarget = webTarget.path("/api/schedule");
        if (appKey.isPresent()) {
            webTarget = webTarget.queryParam("appKey", appKey.get());
        }
        Pageable<SynthSchedule> response = restClient.getWithAuth(new GenericType<Pageable<SynthSchedule>>() {
        }, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
        return response.getItems();
    }

    @Override
    public SynthSchedule createSchedule(Credentials credentials, SynthSchedule request) throws ClientException {
        // The Optional from getCredentialsAccountName is logged as it stands, so the log shows the
        // Optional wrapper, e.g. Optional[acme] or Optional.empty.
        logger.trace("createSchedule invoked for account: {}", restClient.getCredentialsAccountName(credentials));

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/schedule");
        // postWithAuth takes both the body media type and the Accept media type; both are the
        // schedule v1.5 type here, and the created schedule comes back with its id.
        SynthSchedule result = restClient.postWithAuth(SynthSchedule.class, request, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5",
                "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
        logger.debug("New schedule id: {}, account: {}", result.id, restClient.getCredentialsAccountName(credentials));
        return result;
    }

    @Override
    public SynthSchedule createApiMonSchedule(Credentials credentials, SynthSchedule request) throws ClientException {
        logger.trace("createApiMonSchedule invoked for account: {}", restClient.getCredentialsAccountName(credentials));

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // Only the resource path differs from createSchedule; the body and the response use the
        // same schedule media type.
        webTarget = webTarget.path("/api/schedule");
        SynthSchedule result = restClient.postWithAuth(SynthSchedule.class, request, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5",
                "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
        logger.debug("New schedule id: {}, account: {}", result.id, restClient.getCredentialsAccountName(credentials));
        return result;
    }

    @Override
    public SynthSchedule fetchSchedule(Credentials credentials, String id) throws ClientException {
        logger.trace("fetchSchedule invoked for: {}", id);

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // The id becomes one path segment, giving {schedulerUrl}/v1/[prefix]/schedule/{id}.
        webTarget = webTarget.path("/schedule").path(id);
        return restClient.getWithAuth(SynthSchedule.class, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
    }

    @Override
    public SynthSchedule fetchApiMonSchedule(Credentials credentials, String id) throws ClientException {
        logger.trace("fetchApiMonSchedule invoked for: {}", id);

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/api/schedule").path(id);
        return restClient.getWithAuth(SynthSchedule.class, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
    }

    @Override
    public void deleteSchedule(Credentials credentials, String id) throws ClientException {
        logger.trace("deleteSchedule invoked for: {}", id);

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/schedule").path(id);
        // No response body is returned; the schedule media type is still passed to the delete
        // call.
        restClient.deleteWithAuth(webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
    }

    @Override
    public void deleteApiMonSchedule(Credentials credentials, String id) throws ClientException {
        logger.trace("deleteApiMonSchedule invoked for: {}", id);

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // Deletes through "/api/schedule/{id}" instead of "/schedule/{id}"; everything else
        // matches deleteSchedule.
        webTarget = webTarget.path("/api/schedule").path(id);
        restClient.deleteWithAuth(webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
    }

    public void deleteScheduleQueueTasks(Credentials credentials, String scheduleId) throws ClientException {
        logger.trace("deleteScheduleQueueTasks invoked for: {}", scheduleId);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/queue/task").queryParam("scheduleId", scheduleId);
        restClient.deleteWithAuth(webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public SynthSchedule updateSchedule(Credentials credentials, SynthSchedule schedule) throws ClientException {
        logger.trace("updateSchedule invoked for: {}", schedule);

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // The target comes from the id carried in the schedule body, so the id must be set: JAX-RS
        // WebTarget.path throws NullPointerException for a null segment before any request is
        // made.
        webTarget = webTarget.path("/schedule").path(schedule.id);
        return restClient.putWithAuth(SynthSchedule.class, schedule, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
    }

    @Override
    public SynthSchedule updateApiMonSchedule(Credentials credentials, SynthSchedule schedule) throws ClientException {
        logger.trace("updateApiMonSchedule invoked for: {}", schedule);

        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // Same update through the "/api/schedule" path; the schedule body is sent whole with PUT.
        webTarget = webTarget.path("/api/schedule").path(schedule.id);
        return restClient.putWithAuth(SynthSchedule.class, schedule, webTarget, "application/vnd.appd.synth.schedule+json;v=1.5", credentials);
    }

    @Override
    public Collection<SynthSchedulePAUtilization> fetchSchedulePAUtilizations(Credentials credentials, String appKey, Set<String> scheduleIds) throws ClientException {
        logger.trace("fetchScheduleUtilizations invoked");

        // Builds {schedulerUrl}/v1/[prefix]/schedule/private/{appKey}/utilization, adding one
        // segment per step.
        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/schedule");
        webTarget = webTarget.path("private");
        webTarget = webTarget.path(appKey);
        webTarget = webTarget.path("utilization");
        // A null or empty set adds no key parameter, so the request is not narrowed to particular
        // schedules.
        if (scheduleIds != null && !scheduleIds.isEmpty()) {
            // Passing the array as varargs repeats the parameter once for each value, e.g. ids
            // {"a","b"} give ?key=a&key=b, in the set's iteration order.
            webTarget = webTarget.queryParam("key", scheduleIds.toArray()); // scheduleId is the unique key for the schedule list above.
        }
        Pageable<SynthSchedulePAUtilization> response = restClient.getWithAuth(new GenericType<Pageable<SynthSchedulePAUtilization>>() {
        },
                webTarget, "application/vnd.appd.synth.schedule.pa.utilization+json;v=1.0", credentials);
        return response.getItems();
    }

    @Override
    public SynthScriptOutput fetchScriptOutputByMeasurementId(Credentials credentials, String measurementId) throws ClientException {
        logger.trace("fetchScriptOutputByMeasurementId invoked for: {}", measurementId);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        // The output is a sub-resource of the measurement:
        // {shepherdUrl}/v1/[prefix]/measurement/{measurementId}/output.
        webTarget = webTarget.path("/measurement").path(measurementId).path("output");
        return restClient.getWithAuth(SynthScriptOutput.class, webTarget, "application/vnd.appd.synth.script.output+json;v=1.0", credentials);
    }

    @Override
    public byte[] fetchScreenshotByHash(Credentials credentials, String imageHash) throws ClientException {
        logger.trace("fetchScreenshotByHash invoked for: {}", imageHash);

        // Declared outside the try so the finally block can close it whether the copy succeeds or
        // fails; it stays null if getWithAuth throws.
        Response response = null;
        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/screenshot").path(imageHash);

        try {
            // Asking for Response.class returns the raw response instead of a mapped type, so the
            // status can be checked and the image bytes read here.
            response = restClient.getWithAuth(Response.class, webTarget, "image/jpeg", credentials);
            if (response.getStatus() != 200) {
                // A status other than 200 reads the body as text into the message and throws with
                // the same status; the catch below then wraps it like any other failure.
                throw new WebApplicationException("Non-200 response:" + response.toString() + " with entity: " + response.readEntity(String.class), response.getStatus());
            }
            InputStream entity = (InputStream) response.getEntity();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Jersey's ReaderWriter copies the whole stream into memory, so the full image is held
            // as one byte array before it is returned.
            ReaderWriter.writeTo(entity, baos);

            return baos.toByteArray();
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public byte[] fetchScreenshotThumbnailByHash(Credentials credentials, String imageHash, int width) throws ClientException {
        logger.trace("fetchScreenshotThumbnailByHash invoked for: {}", imageHash);

        Response response = null;
        WebTarget webResource = client.target(shepherdUrl);
        webResource = buildBasePath(webResource);
        // The width is turned into a path segment by string concatenation, e.g. hash "abc" and
        // width 320 give /screenshot/abc/thumbnail/320; the value is not range-checked here.
        webResource = webResource.path("/screenshot").path(imageHash).path("thumbnail").path("" + width);
        // Status check, byte copy, error wrapping and closing work the same way as in
        // fetchScreenshotByHash.
        try {
            response = restClient.getWithAuth(Response.class, webResource, "image/jpeg", credentials);
            if (response.getStatus() != 200) {
                throw new WebApplicationException("Non-200 response:" + response.toString() + " with entity: " + response.readEntity(String.class), response.getStatus());
            }
            InputStream entity = (InputStream) response.getEntity();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ReaderWriter.writeTo(entity, baos);

            return baos.toByteArray();
        } catch (Exception e) {
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webResource);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    public SynthMeasurement requestMeasurement(Credentials credentials, SynthMeasurementSpec request, Optional<String> agentId) throws ClientException {
        logger.trace("requestMeasurement invoked for account: {}", restClient.getCredentialsAccountName(credentials));

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/measurement");
        // The agentId query parameter is added only when one is given; otherwise the request
        // carries no agent selection.
        if (agentId.isPresent()) {
            webTarget = webTarget.queryParam("agentId", agentId.get());
        }
        // The request and the response use different media types: the spec is sent as
        // measurement.spec v1.7 and the reply is read as measurement v1.4.
        SynthMeasurement result = restClient.postWithAuth(SynthMeasurement.class, request, webTarget, "application/vnd.appd.synth.measurement.spec+json;v=1.7",
                "application/vnd.appd.synth.measurement+json;v=1.4", credentials);
        logger.debug("New measurement id: {}, account: {}", result.getId(), restClient.getCredentialsAccountName(credentials));
        return result;
    }

    @Override
    public SynthMeasurement getMeasurementStatus(Credentials credentials, String id) throws ClientException {
        logger.trace("getMeasurementStatus invoked for: {}", id);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/measurement").path(id);

        SynthMeasurement result = restClient.getWithAuth(SynthMeasurement.class, webTarget, "application/vnd.appd.synth.measurement+json;v=1.4", credentials);
        // Measurements in an end state are logged at debug level and those still in progress at
        // trace level, so repeated status calls on a running measurement stay out of debug output.
        if (result.status.code.isEndState()) {
            logger.debug("Measurement {} status: {}, account: {}", id, result.status, restClient.getCredentialsAccountName(credentials));
        } else {
            logger.trace("Measurement {} status: {}, account: {}", id, result.status, restClient.getCredentialsAccountName(credentials));
        }
        return result;
    }

    @Override
    public SynthMeasurementSpec getMeasurementSpec(Credentials credentials, String id) throws ClientException {
        logger.trace("getMeasurementSpec invoked for: {}", id);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        // Returns the spec that was submitted for the measurement, read with the same v1.7 spec
        // media type that requestMeasurement sends.
        webTarget = webTarget.path("/measurement").path(id).path("spec");

        return restClient.getWithAuth(SynthMeasurementSpec.class, webTarget, "application/vnd.appd.synth.measurement.spec+json;v=1.7", credentials);
    }

    @Override
    public SynthBrowser fetchBrowser(Credentials credentials, String code) throws ClientException {
        logger.trace("fetchBrowser called with code: {}", code);

        WebTarget webTarget = client.target(shepherdUrl);
        // Browser lookups use the "/v1.1" version segment instead of the default "/v1"; the
        // prefix, if any, still follows it.
        webTarget = buildBasePath(webTarget, "/v1.1");
        webTarget = webTarget.path("/browser").path(code);

        SynthBrowser result = restClient.getWithAuth(SynthBrowser.class, webTarget, "application/vnd.appd.synth.measurement.browser+json;v=1.0", credentials);
        logger.trace("Browser code {} corresponds to browser {}", code, result.name);
        return result;
    }

    @Override
    public Collection<SynthBrowser> fetchAllBrowsers(Credentials credentials) throws ClientException {
        logger.trace("Attempting to fetch all browsers");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget, "/v1.1");
        webTarget = webTarget.path("/browser");

        // The browser list comes back as a plain collection, not a Pageable, so it is returned as
        // is rather than through getItems.
        Collection<SynthBrowser> result = restClient.getWithAuth(new GenericType<Collection<SynthBrowser>>() {
        }, webTarget, "application/vnd.appd.synth.measurement.browser+json;v=1.0", credentials);

        logger.trace("All supported browsers: {}", result);
        return result;
    }

    @Override
    public SynthLocation fetchLocation(Credentials credentials, String code) throws ClientException {
        logger.trace("fetchLocation called with code: {}", code);

        WebTarget webTarget = client.target(shepherdUrl);
        // Unlike browsers, location lookups use the default "/v1" version segment.
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/location").path(code);

        SynthLocation result = restClient.getWithAuth(SynthLocation.class, webTarget, "application/vnd.appd.synth.measurement.location+json;v=1.1", credentials);
        logger.trace("Location code {} corresponds to location {}", code, result.name);
        return result;
    }

    @Override
    public Collection<SynthLocation> fetchAllLocations(Credentials credentials) throws ClientException {
        logger.trace("Attempting to fetch all locations");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/location");

        // Like the browser list, locations come back as a plain collection; both the single and
        // the list calls use location v1.1.
        Collection<SynthLocation> result = restClient.getWithAuth(new GenericType<Collection<SynthLocation>>() {
        }, webTarget, "application/vnd.appd.synth.measurement.location+json;v=1.1", credentials);

        logger.trace("All supported locations: {}", result);
        return result;
    }

    @Override
    public Collection<SynthConfiguration> fetchConfigurations(Credentials credentials, Optional<String> location, Optional<String> browser, Set<String> configurationKeys) throws ClientException {
        // The interface overload always asks for private configurations too, by passing
        // includePrivate as true.
        return fetchConfigurations(credentials, location, browser, configurationKeys, true);
    }

    public Collection<SynthConfiguration> fetchConfigurations(Credentials credentials, Optional<String> location, Optional<String> browser, Set<String> configurationKeys,
                                                              boolean includePrivate) throws ClientException {

        WebTarget configurationResource = client.target(shepherdUrl);
        configurationResource = buildBasePath(configurationResource, "/v1.1");
        // includePrivate is always sent, as true or false, while location, browser and keys are
        // added only when given, e.g. ?includePrivate=true&browser=chrome.
        configurationResource = configurationResource.path("/configuration").queryParam("includePrivate", includePrivate);
        if (location.isPresent()) {
            configurationResource = configurationResource.queryParam("location", location.get());
        }
        if (browser.isPresent()) {
            configurationResource = configurationResource.queryParam("browser", browser.get());
        }
        if (configurationKeys != null && !configurationKeys.isEmpty()) {
            // Each key becomes a repeated key parameter, the same way as the schedule ids in
            // fetchSchedulePAUtilizations; a null or empty set adds none.
            configurationResource = configurationResource.queryParam("key", configurationKeys.toArray()); // configKey is the unique key for the config list above.
        }

        Collection<SynthConfiguration> result = restClient.getWithAuth(new GenericType<Collection<SynthConfiguration>>() {
        }, configurationResource,
                "application/vnd.appd.synth.measurement.configuration+json;v=1.1", credentials);
        logger.trace("All configurations: {}", result);
        return result;
    }

    @Override
    public SynthCoordinateEvents fetchCoordinateEvents(Credentials credentials, String appKey, Optional<String> filterAfterEventId) throws ClientException {
        // Coordinate events go to the scheduler, at
        // {schedulerUrl}/v1/[prefix]/coordinate/event/{appKey}.
        WebTarget coordinateEventResource = client.target(schedulerUrl);
        coordinateEventResource = buildBasePath(coordinateEventResource);
        coordinateEventResource = coordinateEventResource.path("/coordinate").path("/event").path(appKey);
        // When an event id is given, only events after it are asked for; without one the request
        // has no such filter.
        if (filterAfterEventId.isPresent()) {
            coordinateEventResource = coordinateEventResource.queryParam("filterAfterEventId", filterAfterEventId.get());
        }

        SynthCoordinateEvents result = restClient.getWithAuth(SynthCoordinateEvents.class, coordinateEventResource,
                "application/vnd.appd.synth.coord.events+json;v=1.2", credentials);
        logger.trace("Pending synth coordinate events: {}", result);
        return result;
    }

    @Override
    public Collection<SynthConfiguration> fetchAllConfigurations(Credentials credentials) throws ClientException {
        // No location, browser or key filter is set, and through the four-argument overload
        // includePrivate is true.
        return fetchConfigurations(credentials, Optional.empty(), Optional.empty(), Collections.emptySet());
    }

    @Override
    public Collection<SynthNetworkProfile> fetchNetworkProfiles(Credentials credentials) throws ClientException {
        WebTarget networkProfileResource = client.target(shepherdUrl);
        networkProfileResource = buildBasePath(networkProfileResource);
        networkProfileResource = networkProfileResource.path("/network/profile");

        // Profiles come back as a Pageable; the whole Pageable is logged, but only the items of
        // this single page are returned.
        Pageable<SynthNetworkProfile> result = restClient.getWithAuth(new GenericType<Pageable<SynthNetworkProfile>>() {
        }, networkProfileResource,
                "application/vnd.appd.synth.network.profile+json;v=1.1", credentials);
        logger.trace("All network profiles: {}", result);
        return result.getItems();
    }

    @Override
    public SynthNetworkProfile fetchNetworkProfile(Credentials credentials, String profileCode) throws ClientException {
        WebTarget networkProfileResource = client.target(shepherdUrl);
        networkProfileResource = buildBasePath(networkProfileResource);
        // The profile code becomes the last path segment under /network/profile.
        networkProfileResource = networkProfileResource.path("/network/profile").path(profileCode);

        SynthNetworkProfile result = restClient.getWithAuth(SynthNetworkProfile.class, networkProfileResource,
                "application/vnd.appd.synth.network.profile+json;v=1.1", credentials);
        logger.trace("Network profile for code {}: {}", profileCode, result);
        return result;
    }

    @Override
    public Collection<SynthDeviceEmulationProfile> fetchDeviceEmulationProfiles(Credentials credentials) throws ClientException {
        WebTarget deviceEmulationProfileResource = client.target(shepherdUrl);
        deviceEmulationProfileResource = buildBasePath(deviceEmulationProfileResource);
        // Same Pageable handling as fetchNetworkProfiles, under the /device_emulation/profile
        // resource path.
        deviceEmulationProfileResource = deviceEmulationProfileResource.path("/device_emulation/profile");

        Pageable<SynthDeviceEmulationProfile> result = restClient.getWithAuth(new GenericType<Pageable<SynthDeviceEmulationProfile>>() {
        }, deviceEmulationProfileResource,
                "application/vnd.appd.synth.device.emulation.profile+json;v=1.0", credentials);
        logger.trace("All device emulation profiles: {}", result);
        return result.getItems();
    }

    @Override
    public SynthDeviceEmulationProfile fetchDeviceEmulationProfile(Credentials credentials, String profileCode) throws ClientException {
        WebTarget deviceEmulationProfileResource = client.target(shepherdUrl);
        deviceEmulationProfileResource = buildBasePath(deviceEmulationProfileResource);
        // The profile code becomes the last path segment, read with device emulation profile v1.0.
        deviceEmulationProfileResource = deviceEmulationProfileResource.path("/device_emulation/profile").path(profileCode);

        SynthDeviceEmulationProfile result = restClient.getWithAuth(SynthDeviceEmulationProfile.class, deviceEmulationProfileResource,
                "application/vnd.appd.synth.device.emulation.profile+json;v=1.0", credentials);
        logger.trace("Device emulation profile for code {}: {}", profileCode, result);
        return result;
    }


    /**
     * Agent endpoints build "/v1/agent" directly and skip buildBasePath, so syntheticPathPrefix is
     * never added: with prefix "p" a schedule goes to {url}/v1/p/schedule but an agent goes to
     * {url}/v1/agent/{agentId}.
     */
    public SynthAgent fetchAgent(Credentials credentials, String agentId) throws ClientException {
        WebTarget resource = client.target(shepherdUrl).path("/v1/agent").path(agentId);
        SynthAgent result = restClient.getWithAuth(SynthAgent.class, resource, "application/vnd.appd.synth.agent+json;v=1.0", credentials);
        return result;
    }

    /**
     * Returns only the items of the single page the server sends; no page id is requested.
     */
    public Collection<SynthAgent> fetchAgents(Credentials credentials) throws ClientException {
        WebTarget resource = client.target(shepherdUrl).path("/v1/agent");
        Pageable<SynthAgent> result = restClient.getWithAuth(new GenericType<Pageable<SynthAgent>>() {
        }, resource, "application/vnd.appd.synth.agent+json;v=1.0", credentials);
        return result.getItems();
    }

    public void clearAgentQueue(Credentials credentials, String agentId) throws ClientException {
        // DELETE on the agent's queue sub-resource; the agent itself is removed by deleteAgent,
        // which uses the same path without "queue".
        WebTarget webTarget = client.target(shepherdUrl).path("/v1/agent").path(agentId).path("queue");
        restClient.deleteWithAuth(webTarget, "application/vnd.appd.synth.agent+json;v=1.0", credentials);
    }

    public void deleteAgent(Credentials credentials, String agentId) throws ClientException {
        WebTarget webTarget = client.target(shepherdUrl).path("/v1/agent").path(agentId);
        restClient.deleteWithAuth(webTarget, "application/vnd.appd.synth.agent+json;v=1.0", credentials);
    }


    public Collection<SynthAgentGroupQueue> fetchAgentGroupQueues(Credentials credentials, boolean includePrivateQueues) throws ClientException {
        // includePrivateQueues is always sent as a query parameter, and like the agent paths this
        // one has no prefix.
        WebTarget resource = client.target(shepherdUrl).path("/v1/agentgroup/queue").queryParam("includePrivateQueues", includePrivateQueues);
        Pageable<SynthAgentGroupQueue> result = restClient.getWithAuth(new GenericType<Pageable<SynthAgentGroupQueue>>() {
        }, resource, "application/vnd.appd.synth.agent.queue+json;v=1.0", credentials);
        return result.getItems();
    }

    public SynthAgentGroupQueue fetchAgentGroupQueue(Credentials credentials, String agentGroupId) throws ClientException {
        WebTarget resource = client.target(shepherdUrl).path("/v1/agentgroup/queue").path(agentGroupId);
        SynthAgentGroupQueue result = restClient.getWithAuth(SynthAgentGroupQueue.class, resource, "application/vnd.appd.synth.agent.queue+json;v=1.0", credentials);
        return result;
    }

    /**
     * Without a priority the DELETE targets the whole group queue; with one,
     * "/priority/{priority}" is added, e.g. /v1/agentgroup/queue/g1/priority/high.
     */
    public void clearAgentGroupQueue(Credentials credentials, String agentGroupId, Optional<String> priority) throws ClientException {
        WebTarget webTarget = client.target(shepherdUrl).path("/v1/agentgroup/queue").path(agentGroupId);
        if (priority.isPresent()) {
            webTarget = webTarget.path("priority").path(priority.get());
        }
        restClient.deleteWithAuth(webTarget, "application/vnd.appd.synth.agent.queue+json;v=1.0", credentials);
    }

    public SynthHourlyDemand publishRemotePeakDemand(Credentials credentials, String schedulerId, SynthHourlyDemand synthHourlyDemand) throws ClientException {
        WebTarget webTarget = client.target(schedulerUrl);
        webTarget = buildBasePath(webTarget);
        // Demand is posted to the scheduler at {schedulerUrl}/v1/[prefix]/demand/{schedulerId},
        // using the postWithAuth form that takes only one media type.
        webTarget = webTarget.path("/demand").path(schedulerId);
        SynthHourlyDemand result = restClient.postWithAuth(SynthHourlyDemand.class, synthHourlyDemand, webTarget,
                "application/vnd.appd.synth.scheduler.hourlydemand+json;v=1.0", credentials);
        return result;
    }

    @Override
    public boolean enableNewJobEditorFeatureFlag(Credentials credentials) throws ClientException {
        logger.trace("enableNewJobEditorFeatureFlag invoked");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/featureFlag/jobEditor");
        // Each feature-flag method sends a GET with plain JSON to its own /featureFlag path, and
        // the Boolean body is unboxed to the returned boolean.
        return restClient.getWithAuth(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public boolean enableCustomRetryFeatureFlag(Credentials credentials) throws ClientException {
        logger.trace("enableCustomRetryFeatureFlag invoked");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/featureFlag/customRetry");
        // Same pattern as the job-editor flag; only the flag path segment differs.
        return restClient.getWithAuth(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public boolean enableBrowserVersionsFeatureFlag(Credentials credentials) throws ClientException {
        logger.trace("enableBrowserVersionsFeatureFlag invoked");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/featureFlag/browserVersions");
        // Same GET-and-unbox pattern under /featureFlag/browserVersions.
        return restClient.getWithAuth(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public boolean enableMultipleSchedulesFeatureFlag(Credentials credentials) throws ClientException {
        logger.trace("enableMultipleSchedulesFeatureFlag invoked");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/featureFlag/multipleSchedules");
        // Same GET-and-unbox pattern under /featureFlag/multipleSchedules.
        return restClient.getWithAuth(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public boolean enableJavascriptEditorFeatureFlag(Credentials credentials) throws ClientException {
        logger.trace("enableJavascriptEditorFeatureFlag invoked");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/featureFlag/isJavascriptSupportEnabled");
        // The path segment here reads isJavascriptSupportEnabled, not the method name's wording;
        // the response handling is the same as the other flags.
        return restClient.getWithAuth(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public boolean enableAPIMonitoringFeatureFlag(Credentials credentials) throws ClientException {
        logger.trace("enableAPIMonitoringFeatureFlag invoked");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/featureFlag/isAPIMonitoringEnabled");
        // Same GET-and-unbox pattern under /featureFlag/isAPIMonitoringEnabled.
        return restClient.getWithAuth(Boolean.class, webTarget, MediaType.APPLICATION_JSON, credentials);
    }

    @Override
    public boolean isSyntheticOnDemandSupported() throws ClientException {
        logger.trace("isSyntheticOnDemandSupported invoked");
        // Takes no credentials and probes /feature/ondemand with an OPTIONS request through
        // RestClient; the answer comes from RestClient's feature test.
        try {
            WebTarget webTarget = client.target(shepherdUrl);
            webTarget = buildBasePath(webTarget);
            webTarget = webTarget.path("/feature/ondemand");
            return restClient.optionsRequestToTestForFeature(webTarget, false);
        } catch (ClientException e) {
            // A 404, given as NotFoundException, and a TransportException both mean "not
            // supported" and return false; any other ClientException is rethrown.
            if (e instanceof NotFoundException) {
                logger.trace("isSyntheticOnDemandSupported feature api returned 404, returning false");
                return false;
            } else if (e instanceof TransportException) {
                // an unreachable feature api is treated like a 404
                logger.trace("isSyntheticOnDemandSupported feature api unreachable, returning false");
                return false;
            }
            throw e;
        }
    }

    @Override
    public void saveCredential(Credentials credentials, SynthCredential request) throws ClientException {
        logger.trace("Saving credential for the key {}", request.key);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential");
        // The created credential that is returned is ignored; the method only needs the POST to
        // succeed.
        restClient.postWithAuth(SynthCredential.class, request, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public void saveCredentials(Credentials credentials, Set<SynthCredential> request) throws ClientException {
        logger.trace("Saving credentials for {} keys", request.size());

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential");
        webTarget = webTarget.path("/upload");
        // Bulk save posts the whole set to /credential/upload; the raw Set.class is only the
        // response type, and that response is discarded.
        restClient.postWithAuth(Set.class, request, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public SynthCredential fetchCredential(Credentials credentials, String key) throws ClientException {
        logger.trace("Fetching credential for the key {}", key);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential").path(key);
        return restClient.getWithAuth(SynthCredential.class, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public Map<String, String> fetchCredentialList(Credentials credentials) throws ClientException {
        logger.trace("Fetching the list of account's credentials");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential");
        // LIST mode asks for a map of strings, not full credential objects.
        webTarget = webTarget.queryParam("mode", SynthCredentialGetMode.LIST.toString());

        return restClient.getWithAuth(new GenericType<Map<String, String>>() {
        }, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public Pageable<SynthCredential> fetchCredentials(Credentials credentials,
                                                      boolean redacted,
                                                      SynthCredentialSortField sort,
                                                      boolean ascending,
                                                      Optional<String> search,
                                                      Optional<String> pageId) throws ClientException {
        logger.trace("Fetching a page of account's credentials");

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential");
        // The redacted flag picks between REDACTED and FULL mode. Sort field and direction are
        // always sent, while search and pageId are added only when present.
        webTarget = webTarget.queryParam("mode", redacted ? SynthCredentialGetMode.REDACTED.toString() : SynthCredentialGetMode.FULL.toString());
        webTarget = webTarget.queryParam("sort", sort.toString());
        webTarget = webTarget.queryParam("ascSortDir", ascending);
        if (search.isPresent()) {
            webTarget = webTarget.queryParam("search", search.get());
        }
        if (pageId.isPresent()) {
            webTarget = webTarget.queryParam("pageId", pageId.get());
        }

        // Unlike the other list methods, the whole Pageable is returned, so the caller gets the
        // page data as well as the items.
        return restClient.getWithAuth(new GenericType<Pageable<SynthCredential>>() {
        }, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public void updateCredential(Credentials credentials, SynthCredential request) throws ClientException {
        logger.trace("Updating credential for the key {}", request.key);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential");
        // The PUT target has no key segment; the credential is identified only by the body, while
        // fetch and delete put the key in the path.
        restClient.putWithAuth(SynthCredential.class, request, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public void deleteCredential(Credentials credentials, String key) throws ClientException {
        logger.trace("Deleting credential for the key {}", key);

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential").path(key);
        // Uses the deleteWithAuth form that takes a response type; the result is not used.
        restClient.deleteWithAuth(SynthCredential.class, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    @Override
    public void deleteCredentials(Credentials credentials, Set<String> keys) throws ClientException {
        logger.trace("Deleting credentials for {} keys", keys.size());

        WebTarget webTarget = client.target(shepherdUrl);
        webTarget = buildBasePath(webTarget);
        webTarget = webTarget.path("/credential");
        // Each key becomes a repeated keys parameter, e.g. {"a","b"} gives ?keys=a&keys=b; an
        // empty set sends DELETE /credential with no keys parameter.
        for (String key : keys) {
            webTarget = webTarget.queryParam("keys", key);
        }
        restClient.deleteWithAuth(SynthCredential.class, webTarget, "application/vnd.appd.synth.credential+json;v=1.0", credentials);
    }

    /**
     * Default version segment, used by every call except the browser and configuration lookups,
     * which ask for "/v1.1".
     */
    private WebTarget buildBasePath(WebTarget webTarget) {
        return buildBasePath(webTarget, "/v1");
    }

    /**
     * Order is fixed: version first, then prefix, then whatever the caller appends. With version
     * "/v1" and prefix "p", a target for {url} becomes {url}/v1/p, and the caller then adds e.g.
     * /schedule.
     */
    private WebTarget buildBasePath(WebTarget webTarget, String version) {
        webTarget = webTarget.path(version);
        if (syntheticPathPrefix.isPresent()) {
            webTarget = webTarget.path(syntheticPathPrefix.get());
        }
        return webTarget;
    }
}
