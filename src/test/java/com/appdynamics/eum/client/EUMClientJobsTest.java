/*
 * Drives EUMClient and three Guice-built service clients against an in-process PlatformServer,
 * started fresh for each test and closed after it. Before each test the server gets a collector
 * key and an account credential for acme, posted with the service credentials, so later calls
 * signed as acme authenticate. Most tests first store a response on the server with hold and then
 * read it back through the client, covering analytics, crash groups, symbol files, registration,
 * licences, resource timing, screenshots, geo mappings, user journeys and source maps. Two tests
 * use a ScriptedServer instead, to control the raw replies and capture request bodies.
 */
package com.appdynamics.eum.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import javax.ws.rs.client.Client;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import com.appdynamics.eum.browsererrorservice.common.api.dto.FileData;
import com.appdynamics.eum.browsererrorservice.common.api.dto.UpdateSourceFileKeyData;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.SourceMapKeyGenerator;
import com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug.OriginalLocation;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.credentials.HmacAccountAuthCredentials;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.dto.EUMBTCorrelationItems;
import com.appdynamics.eum.dto.EUMLicense;
import com.appdynamics.eum.dto.configuration.EUMApplicationConfiguration;
import com.appdynamics.eum.dto.registration.EUMApplicationRegistration;
import com.appdynamics.eum.dto.registration.EUMRegisteredApplication;
import com.appdynamics.eum.dto.web.EUMResetResourceTimingConfig;
import com.appdynamics.eum.dto.web.EUMResourceTimingConfig;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroups;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashSymbolFile;
import com.appdynamics.eum.eventgrouper.dto.EUMEventGroupsQuery;
import com.appdynamics.eum.mobile.screenshot.client.ScreenshotServiceClient;
import com.appdynamics.eum.mobile.screenshot.client.ScreenshotServiceClientModule;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.geomap.client.GeomapClientModule;
import com.appdynamics.eum.platform.geomap.client.GeomapServiceClient;
import com.appdynamics.eum.platform.license.client.EUMLicenseClient;
import com.appdynamics.eum.platform.license.client.EUMLicenseClientModule;
import com.appdynamics.eum.platform.userjourney.query.api.query.CustomViewConfigData;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyCustomViewQuery;
import com.appdynamics.eum.platform.userjourney.query.api.query.UserJourneyQuery;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.ProxySettings;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.ScriptedServer;
import com.appdynamics.eum.rest.client.exception.NonUserErrorClientException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.eum.rest.client.exception.UserErrorClientException;
import com.appdynamics.eumcloud.rta.dto.RTAConfig;
import com.appdynamics.stubs.platform.PlatformServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Guice;

public class EUMClientJobsTest {

    private static final String APP = "AD-1";
    private static final String APP_PATH = "/v2/account/acme/application/AD-1";
    /**
     * Account-level credentials that sign the client calls under test; the key must match the
     * credential posted in start.
     */
    private final Credentials acme = new HmacAccountAuthCredentials("acme", "acme-key");
    /**
     * Collector service credentials; their key matches the client.collector.key property given to
     * the server, and they sign the credential post and the Guice-built clients.
     */
    private final HmacAuthCredentials service = new HmacAuthCredentials(Optional.empty(), "collector", "collector-key");
    private final RestClient rest = new RestClient(new ClientErrorHandler(), LoggerFactory.getLogger(EUMClientJobsTest.class));
    private final Client http = new JaxRsClient.Builder().build();
    private PlatformServer platform;
    private EUMClient eum;

    /**
     * Builds a client whose three base URLs all point at one server, so a single server answers
     * every endpoint the client calls.
     */
    private static EUMClient clientOf(String url) {
        return new EUMClient(url, url, url, "4.5", new JaxRsClient.TimingSettings(2000, 2000, 5000, Optional.empty()), 4,
                Optional.empty(), Optional.empty());
    }

    /**
     * Turns a one-entry map into a module Config through Jackson, so each Guice module can be
     * pointed at the server by setting just its URL property.
     */
    private static <T> T config(Class<T> type, String key, String url) {
        return new ObjectMapper().convertValue(Collections.singletonMap(key, url), type);
    }

    @Before
    public void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("client.collector.key", "collector-key");
        platform = PlatformServer.start(settings);
        // Registering acme's credential, with its event service key, has to happen before any
        // acme-signed call; that event key is what the registration test reads back later.
        rest.postWithAuth(new EUMAccountCredential().withAccountName("acme").withHmacKey("acme-key").withEventServiceKey("events-key"),
                http.target(platform.uri("accountService")).path("/v2/account-credential"), "application/json", service);
        eum = clientOf(platform.uri("eum").toString());
    }

    @After
    public void stop() throws Exception {
        // Closing the server after each test keeps responses held in one test out of the next.
        platform.close();
    }

    /**
     * Stores body under path on the server's eum endpoint with an acme-signed PUT, using type as
     * the content type, so a later client read of the same path returns it.
     */
    private void hold(String path, Object body, String type) throws Exception {
        rest.putWithAuth(body, http.target(platform.uri("eum")).path(path), type, acme);
    }

    @Test
    public void proxyCredentialsAnswerOnlyTheProxy() {
        String url = "http://127.0.0.1:1";
        // Building the client with proxy settings installs a JVM-wide default Authenticator, which
        // the checks below query directly.
        new EUMClient(url, url, url, "4.5", new JaxRsClient.TimingSettings(2000, 2000, 5000, Optional.empty()), 4,
                Optional.empty(), Optional.of(new ProxySettings("127.0.0.1", 3128, "user", "secret")));
        try {
            // A request from a server rather than the proxy gets no credentials.
            assertNull(Authenticator.requestPasswordAuthentication("shop.example", null, 443, "https", "", "basic", null,
                    Authenticator.RequestorType.SERVER));
            // The proxy host and port, asked as a PROXY requestor, get the configured user name.
            assertEquals("user", Authenticator.requestPasswordAuthentication("127.0.0.1", null, 3128, "http", "", "basic", null,
                    Authenticator.RequestorType.PROXY).getUserName());
        } finally {
            // The default Authenticator is global to the JVM, so it is cleared even on failure to
            // keep it from answering in other tests.
            Authenticator.setDefault(null);
        }
    }

    @Test
    public void pullsTheAnalyticsDataTheServerHolds() throws Exception {
        hold(APP_PATH + "/metrics", ImmutableMap.of("pageViews", 12), "application/json");
        hold(APP_PATH + "/crash-alert", ImmutableMap.of("events", Collections.singletonList("c1")), "application/json");
        assertEquals(12, eum.fetchMetrics(acme, APP, 5).get().get("pageViews"));
        assertEquals(Collections.singletonList("c1"), eum.fetchCrashAlertEvents(acme, APP, 5).get().get("events"));
        // Nothing was held for the crash events path, so the result is an empty Optional rather
        // than an exception.
        assertFalse(eum.fetchEvents(acme, APP, "crash", 5).isPresent());
    }

    @Test
    public void dataThatStaysAcceptedRunsOutOfRetries() throws Exception {
        // A server that answers every request with 202 and an empty body never delivers data.
        try (ScriptedServer server = ScriptedServer.replying(202, "text/plain", "")) {
            assertThrows(NonUserErrorClientException.class, () -> clientOf(server.url()).fetchMetrics(acme, APP, 5));
            // The client gives up with a non-user error after ten requests to the server in total.
            assertEquals(10, server.hits.get());
        }
    }

    @Test
    public void crashGroupsKeepTheirStatus() throws Exception {
        hold(APP_PATH + "/crash-group/CG1", ImmutableMap.of("name", "NPE", "crashReportText", "at Main"), "application/json");
        hold(APP_PATH + "/crash-group/CG2", ImmutableMap.of("name", "OOM"), "application/json");
        hold(APP_PATH + "/event-group/E1", ImmutableMap.of("groupId", "E1"), "application/json");
        hold(APP_PATH + "/event-group/E2", ImmutableMap.of("groupId", "E2"), "application/json");
        hold(APP_PATH + "/crash-report/R1/symbolicate", ImmutableMap.of("crashId", "R1"), "application/json");

        // The status change is kept by the server and shows up in the next fetch of that group.
        eum.setCrashGroupStatus(acme, APP, "CG1", "RESOLVED");
        EUMCrashGroups one = eum.fetchCrashGroups(acme, APP, Optional.of("CG1"), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
        assertEquals("NPE RESOLVED", one.crashGroups.get(0).name + " " + one.crashGroups.get(0).status);
        // The overload that takes a set of ids asks for both groups at once and gets a total count
        // of 2.
        assertEquals(2, eum.fetchCrashGroups(acme, APP, ImmutableSet.of("CG1", "CG2"), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty()).totalCount);
        assertEquals("at Main", eum.fetchCrashGroupDetails(acme, APP, "CG1").crashReportText);
        EUMEventGroupsQuery query = new EUMEventGroupsQuery();
        // Only E2 is requested, so the first group returned must be E2 even though E1 is held too.
        query.ids = ImmutableSet.of("E2");
        assertEquals("E2", eum.fetchEventGroups(acme, APP, query).eventGroups.get(0).groupId);
        assertEquals("R1", eum.symbolicateAndFetchdMobileCrashDetails(acme, APP, "R1").crashId);
    }

    @Test
    public void symbolFilesAndBuildsGoUpAndAway() throws Exception {
        EUMCrashSymbolFile dsym = new EUMCrashSymbolFile().withFileType("dsym").withSymbolFile(new byte[] {1, 2});
        eum.uploadDSymFile(acme, dsym);
        eum.uploadNdkSymFile(acme, dsym);
        eum.uploadProguardMappingFile(acme, "shop", "1.0", dsym);
        hold("/v2/account/acme/latest-mobile-app", ImmutableMap.of("apps", Collections.singletonList("shop")), "application/json");
        assertEquals(Collections.singletonList("shop"), eum.fetchLatestMobileApplications(acme).get("apps"));
        eum.removeDSymFile(acme, "B1");
        eum.removeNdkSymFile(acme, "B1");
        eum.removeProguardMappingFile(acme, "B1");
        // No builds were held for this application, so the call ends in NotFoundException.
        assertThrows(NotFoundException.class, () -> eum.fetchMobileAppBuilds(acme, APP, "ios", "shop"));
    }

    @Test
    public void registersAndConfiguresAnApplication() throws Exception {
        EUMApplicationRegistration registration = new EUMApplicationRegistration();
        registration.put("name", "shop");
        // The extra header map goes out with the registration; the server assigns the application
        // key and fills in the account name from the signing credentials.
        EUMRegisteredApplication app = eum.registerApplication(acme, ImmutableMap.of("X-Origin", "test"), registration);
        assertTrue(app.get("applicationKey").toString().startsWith("EUM-"));
        assertEquals("shop acme", app.get("name") + " " + app.get("accountName"));
        eum.uploadApplicationConfiguration(acme, app.get("applicationKey").toString(), new EUMApplicationConfiguration());
        eum.uploadBTInfo(acme, new EUMBTCorrelationItems());
        // The event service key comes back as it was posted in start.
        assertEquals("events-key", eum.getEUMEventServiceKey(acme).get("eventServiceKey"));
    }

    @Test
    public void everyLicenceCallIsRefused() {
        List<Exception> refusals = new ArrayList<>();
        refusals.add(assertThrows(UserErrorClientException.class, () -> eum.getLicense(acme)));
        refusals.add(assertThrows(UserErrorClientException.class, () -> eum.provisionEUMLicense(acme, new EUMLicense.Terms())));
        refusals.add(assertThrows(UserErrorClientException.class, () -> eum.fetchEUMUnifiedLicenseUsageTrendForAccount(acme, 0, 1, null)));
        // The licence client is built by its Guice module, pointed at the server's licence
        // endpoint and given the service credentials, so its refusal is checked next to the
        // EUMClient licence calls.
        EUMLicenseClient licence = Guice.createInjector(new EUMLicenseClientModule(
                config(EUMLicenseClientModule.Config.class, "licenseServiceUrl", platform.uri("license").toString()), service))
                .getInstance(EUMLicenseClient.class);
        refusals.add(assertThrows(UserErrorClientException.class, () -> licence.fetchTermsAndStateForAll(service)));
        for (Exception refusal : refusals) {
            // Every refusal, from both clients, carries HTTP 403 in its error.
            assertEquals(403, ((UserErrorClientException) refusal).error.getHttpStatus());
        }
    }

    @Test
    public void resourceTimingConfigurationRoundTrip() throws Exception {
        RTAConfig rta = new RTAConfig();
        rta.setProperty("threshold", 300);
        eum.putResourceTimingConfig(acme, APP, new EUMResourceTimingConfig().withRTAConfig(rta));
        // The stored threshold comes back as the Integer 300 in the property map.
        assertEquals(300, eum.getResourceTimingConfig(acme, APP).rtaConfig.getProperties().get("threshold"));
        // Resetting returns a configuration with no RTA settings and removes the stored one, so
        // the following get raises NotFoundException.
        assertNull(eum.resetResourceTimingConfig(acme, APP, new EUMResetResourceTimingConfig()).rtaConfig);
        assertThrows(NotFoundException.class, () -> eum.getResourceTimingConfig(acme, APP));
        // Resource timing data is read from an application path without the account segment,
        // unlike the other held paths.
        hold("/v2/application/AD-1/resource-timing", ImmutableMap.of("resources", 4), "application/json");
        assertEquals(4, eum.getResourceTiming(acme, APP).get("resources"));
    }

    @Test
    public void accountAndFeatureProbes() throws Exception {
        assertTrue(eum.validateAccount(acme));
        // A wrong key yields false rather than an exception.
        assertFalse(eum.validateAccount(new HmacAccountAuthCredentials("acme", "wrong")));
        // The server clock must be within ten seconds of the local clock.
        assertTrue(Math.abs(eum.fetchCurrentTime() - System.currentTimeMillis()) < 10_000);
        assertFalse(eum.isSessionsSupported());
    }

    @Test
    public void screenshotTilesDirectAndThroughTheModule() throws Exception {
        // Binary bytes, including values above 127, check that the tile comes back as raw bytes.
        byte[] tile = {(byte) 0xFF, (byte) 0xD8, 42};
        // Held with an image content type so the client receives it as binary rather than JSON.
        hold("/screenshots/v1/application/AD-1/tile/h1", tile, "image/jpeg");
        assertArrayEquals(tile, eum.fetchMobileScreenshotTileByHash(acme, APP, "h1"));
        ScreenshotServiceClient screenshots = Guice.createInjector(new ScreenshotServiceClientModule(config(
                ScreenshotServiceClientModule.Config.class, "screenshotServiceUrlOrigin", platform.uri("eum").toString())))
                .getInstance(ScreenshotServiceClient.class);
        // The module-built screenshot client reads the same tile from the same server as the
        // direct client.
        assertArrayEquals(tile, screenshots.fetchMobileScreenshotTileByHash(acme, APP, "h1"));
    }

    @Test
    public void customGeoMappingsDirectAndThroughTheModule() throws Exception {
        // The upload returns the HTTP status of the response.
        assertEquals(200, eum.uploadCustomMappings(acme, APP, "<mappings/>".getBytes()));
        assertTrue(eum.isCustomMappingExist(acme, APP));
        GeomapServiceClient geomap = Guice.createInjector(new GeomapClientModule(
                config(GeomapClientModule.Config.class, "geomapUrl", platform.uri("eum").toString()), service))
                .getInstance(GeomapServiceClient.class);
        // Deleting through the Guice-built geomap client clears the mapping the direct client
        // uploaded, since both reach the same server.
        geomap.deleteCustomMappings(acme, APP);
        assertFalse(eum.isCustomMappingExist(acme, APP));
    }

    @Test
    public void customViewsAndJourneyQueries() throws Exception {
        CustomViewConfigData view = new CustomViewConfigData();
        view.put("appKey", APP);
        view.put("customViewName", "checkout");
        // The server assigns the custom view id, which the delete below needs.
        String id = eum.createWebCustomView(acme, view).get("customViewId").toString();
        UserJourneyCustomViewQuery views = new UserJourneyCustomViewQuery();
        views.setAppKey(APP);
        assertEquals("checkout", eum.fetchWebJourneyCustomViewListData(acme, views).getCustomViewMetaDataList().get(0).getCustomViewName());
        assertTrue(eum.deleteWebCustomView(acme, APP, id));
        // After the delete, the list for the application is empty.
        assertTrue(eum.fetchWebJourneyCustomViewListData(acme, views).getCustomViewMetaDataList().isEmpty());

        hold("/userjourney/v1/web", ImmutableMap.of("nodes", 3), "application/json");
        UserJourneyQuery query = new UserJourneyQuery();
        query.setAppKey(APP);
        assertEquals(3, eum.fetchWebUserJourney(acme, query).get("nodes"));
    }

    @Test
    public void aReusedEdgeQuerySendsTheSameRequest() throws Exception {
        List<String> bodies = new ArrayList<>();
        // Each request body is captured as text and answered with an empty JSON object, so every
        // call succeeds and the bodies can be compared.
        try (ScriptedServer server = new ScriptedServer((req, resp) -> {
            bodies.add(IOUtils.toString(req.getInputStream(), "UTF-8"));
            resp.setContentType("application/json");
            resp.getWriter().print("{}");
        })) {
            UserJourneyQuery query = new UserJourneyQuery();
            query.setAppKey(APP);
            EUMClient client = clientOf(server.url());
            client.fetchWebUserJourneyEdge(acme, query, "home", "cart");
            client.fetchWebUserJourneyEdge(acme, query, "home", "cart");
            client.fetchWebUserJourneyNodeQos(acme, query, "home");
            // The same query object sent twice for the same edge must give identical bodies,
            // showing the first call adds nothing to the later request.
            assertEquals(bodies.get(0), bodies.get(1));
            // The node QoS body names the node and carries nothing of the edge calls' target node.
            assertTrue(bodies.get(2).contains("nodeName") && !bodies.get(2).contains("cart"));
            // The caller's query still has no string filters after all three calls, so the client
            // does not write its filters back into the query.
            assertNull(query.getStringFilters());
        }
    }

    @Test
    public void sourceMapsAndSourceFilesRoundTrip() throws Exception {
        String url = "https://a.com/app.js";
        // generated line 1: column 0 maps to a.ts line 1 column 0, column 9 to line 2 column 4
        String map = "{\"version\":3,\"file\":\"app.js\",\"sources\":[\"a.ts\"],\"names\":[],\"mappings\":\"AAAA,SACI\"}";
        String key = eum.storeSourceMap(acme, APP, new FileData().setReleaseInfoKey("r1").setFileUrl(url).setFileName("app.js.map").setContent(map));
        // The returned key is the hash of application, release and file URL, so it can be computed
        // again without the store call.
        assertEquals(SourceMapKeyGenerator.generateHash(APP, "r1", url), key);
        assertEquals(key, eum.getSourceMapMetaData(acme, APP, url, "r1").getSourceMapMetadataRecord().getsourcemaps3key());
        OriginalLocation at = eum.processOriginalLocation(acme, APP, url, "r1", 1, 12).getOriginalLocation();
        assertEquals("2:4", at.getOriginalLineNumber() + ":" + at.getOriginalColumnNumber());
        eum.deleteSourceMap(acme, APP, url, "r1");
        // Once deleted, the metadata lookup raises NotFoundException.
        assertThrows(NotFoundException.class, () -> eum.getSourceMapMetaData(acme, APP, url, "r1"));

        eum.storeSourceFile(acme, APP, new FileData().setReleaseInfoKey("r1").setFileUrl(url).setFileName("a.ts").setContent("let a;"));
        UpdateSourceFileKeyData rename = new UpdateSourceFileKeyData();
        rename.setReleaseInfoKey("r1");
        rename.setFileUrl(url);
        rename.setSourceFileNameOld("a.ts");
        rename.setSourceFileNameNew("b.ts");
        // Renaming returns the new source file key, which starts with the prefix shown.
        assertTrue(eum.updateSourceFileKey(acme, APP, rename).startsWith("JSERRORSOURCEFILE_v1_"));
        eum.deleteSourceFile(acme, APP, url, "r1", "b.ts");
        // With b.ts deleted, the same rename request finds no file and raises NotFoundException.
        assertThrows(NotFoundException.class, () -> eum.updateSourceFileKey(acme, APP, rename));

        // Stack traces are held as plain text and come back as a string.
        hold("/browserErrorService/v1/application/AD-1/stacktrace/S1", "at app.js:1:12", "text/plain");
        assertEquals("at app.js:1:12", eum.getStacktraceByS3Key(acme, APP, "S1"));
    }
}
