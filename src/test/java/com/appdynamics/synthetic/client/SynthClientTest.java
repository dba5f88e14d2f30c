package com.appdynamics.synthetic.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.Authenticator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.ws.rs.client.WebTarget;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import com.appdynamics.eum.client.EUMClient;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.stubs.platform.PlatformServer;
import com.appdynamics.synthetic.SynthAgentGroupQueue;
import com.appdynamics.synthetic.SynthCredential;
import com.appdynamics.synthetic.SynthCredentialSortField;
import com.appdynamics.synthetic.SynthHourlyDemand;
import com.appdynamics.synthetic.SynthMeasurement;
import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthMeasurementStatusCode;
import com.appdynamics.synthetic.SynthSchedule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.inject.Guice;

/**
 * The synthetic client, built through its Guice module, against the stand-in shepherd and
 * scheduler.
 */
public class SynthClientTest {

    private final HmacAuthCredentials acme = new HmacAuthCredentials(Optional.of("acme"), "synth-ui", "synth-key");
    private final ObjectMapper json = new ObjectMapper();
    private PlatformServer platform;
    private SynthClient synth;
    private RestClient rest;

    @Before
    public void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("client.synth-ui.key", "synth-key");
        platform = PlatformServer.start(settings);
        SynthClientModule module = new SynthClientModule(new SynthClientModule.Config(
                platform.uri("shepherd").toString(), platform.uri("scheduler").toString()));
        synth = Guice.createInjector(module).getInstance(SynthClient.class);
        rest = new RestClient(new SynthClientErrorHandler(), LoggerFactory.getLogger(getClass()));
    }

    @After
    public void stop() throws Exception {
        platform.close();
    }

    /** What the shepherd's agents and its catalogue would hold: PUT on the shepherd's own paths. */
    private void seed(String path, Object item) throws ClientException {
        rest.putWithAuth(item, shepherd(path), "application/json", acme);
    }

    private WebTarget shepherd(String path) {
        return new JaxRsClient.Builder().build().target(platform.uri("shepherd")).path(path);
    }

    private static SynthSchedule schedule(String appKey, String description) {
        SynthSchedule schedule = new SynthSchedule();
        schedule.appKey = appKey;
        schedule.description = description;
        schedule.browserCodes.add("chrome");
        schedule.locationCodes.add("fra");
        return schedule;
    }

    @Test
    public void schedulesRoundTripAndSchedulerFigures() throws Exception {
        SynthSchedule created = synth.createSchedule(acme, schedule("AD-1", "home page"));
        SynthSchedule api = synth.createApiMonSchedule(acme, schedule("AD-1", "orders API"));
        assertNotNull(created.id);
        assertEquals("home page", synth.fetchSchedule(acme, created.id).description);
        assertEquals(Collections.singletonList(created.id), synth.fetchAllSchedules(acme, Optional.of("AD-1")).stream().map(s -> s.id).collect(Collectors.toList()));
        assertTrue(synth.fetchAllSchedules(acme, Optional.of("AD-2")).isEmpty());
        assertEquals("orders API", synth.fetchAllApiMonSchedules(acme, Optional.empty()).iterator().next().description);

        created.description = "landing page";
        SynthSchedule updated = synth.updateSchedule(acme, created);
        assertEquals(1, updated.version);
        assertEquals("landing page", synth.fetchSchedule(acme, created.id).description);
        assertEquals(1, synth.updateApiMonSchedule(acme, synth.fetchApiMonSchedule(acme, api.id)).version);

        assertNotNull(synth.fetchAccountLimit(acme));
        assertEquals(1, synth.fetchSchedulePAUtilizations(acme, "AD-1", ImmutableSet.of(created.id)).size());
        assertEquals(2, synth.fetchSchedulePAUtilizations(acme, "AD-1", null).size());
        assertNotNull(synth.fetchCoordinateEvents(acme, "AD-1", Optional.of("1")));
        SynthHourlyDemand demand = new SynthHourlyDemand();
        DateTime hour = new DateTime(2026, 1, 1, 10, 0, DateTimeZone.UTC);
        demand.totalMeasurementSeconds = 3600;
        demand.startDate = hour;
        demand.locBrowserMeasurementSecondsByHour.put(hour, new SynthHourlyDemand.LocBrowserMeasurementSeconds());
        SynthHourlyDemand published = synth.publishRemotePeakDemand(acme, "scheduler-1", demand);
        assertEquals(3600, published.totalMeasurementSeconds);
        assertEquals(hour.getMillis(), published.startDate.getMillis());
        assertEquals(hour.getMillis(), published.locBrowserMeasurementSecondsByHour.keySet().iterator().next().getMillis());

        synth.deleteSchedule(acme, created.id);
        synth.deleteApiMonSchedule(acme, api.id);
        assertThrows(NotFoundException.class, () -> synth.fetchSchedule(acme, created.id));
        assertThrows(NotFoundException.class, () -> synth.fetchApiMonSchedule(acme, api.id));
    }

    private SynthMeasurement pollToEnd(String id) throws ClientException {
        SynthMeasurement measurement = synth.getMeasurementStatus(acme, id);
        for (int polls = 1; !measurement.status.code.isEndState(); polls++) {
            assertTrue("still " + measurement.status + " after " + polls + " polls", polls < 10);
            measurement = synth.getMeasurementStatus(acme, id);
        }
        return measurement;
    }

    @Test
    public void eumClientRunsTheSameJobsThroughItsSynthClient() throws Exception {
        ISynthClient eum = new EUMClient(platform.uri("eum").toString(), platform.uri("shepherd").toString(),
                platform.uri("scheduler").toString(), "4.5", new JaxRsClient.TimingSettings(2000, 2000, 5000, Optional.empty()),
                4, Optional.empty(), Optional.empty());
        SynthSchedule created = eum.createSchedule(acme, schedule("AD-1", "home page"));
        assertEquals("home page", eum.fetchSchedule(acme, created.id).description);
        SynthMeasurement requested = eum.requestMeasurement(acme, new SynthMeasurementSpec().withUrl("https://shop.example/"), Optional.empty());
        assertEquals(SynthMeasurementStatusCode.RUNNING, eum.getMeasurementStatus(acme, requested.getId()).status.code);
    }

    @Test
    public void onDemandMeasurementPolledToItsEnd() throws Exception {
        SynthMeasurement requested = synth.requestMeasurement(acme, new SynthMeasurementSpec().withUrl("https://shop.example/"), Optional.empty());
        assertEquals(SynthMeasurementStatusCode.PENDING, requested.status.code);
        assertEquals(SynthMeasurementStatusCode.COMPLETED, pollToEnd(requested.getId()).status.code);
        assertEquals("https://shop.example/", synth.getMeasurementSpec(acme, requested.getId()).url);

        List<?> screenshots = (List<?>) synth.fetchScriptOutputByMeasurementId(acme, requested.getId()).getProperties().get("screenshots");
        String hash = (String) screenshots.get(0);
        assertEquals(640, ImageIO.read(new ByteArrayInputStream(synth.fetchScreenshotByHash(acme, hash))).getWidth());
        assertEquals(160, ImageIO.read(new ByteArrayInputStream(synth.fetchScreenshotThumbnailByHash(acme, hash, 160))).getWidth());
        assertThrows(ClientException.class, () -> synth.fetchScreenshotByHash(acme, "unknown"));
    }

    @Test
    public void catalogueAndFeatureFlags() throws Exception {
        seed("/v1.1/browser/chrome", ImmutableMap.of("name", "Chrome"));
        seed("/v1.1/browser/firefox", ImmutableMap.of("name", "Firefox"));
        seed("/v1/location/fra", ImmutableMap.of("name", "Frankfurt"));
        seed("/v1.1/configuration/fra-chrome", ImmutableMap.of("key", "fra-chrome", "location", "fra", "browser", "chrome"));
        seed("/v1.1/configuration/lab-chrome", ImmutableMap.of("key", "lab-chrome", "location", "lab", "browser", "chrome", "private", true));
        seed("/v1/network/profile/3g", ImmutableMap.of("name", "3G", "downloadKbps", 1600));
        seed("/v1/device_emulation/profile/phone", ImmutableMap.of("name", "Phone", "width", 390));
        seed("/v1/featureFlag/jobEditor", true);

        assertEquals("Chrome", synth.fetchBrowser(acme, "chrome").name);
        assertEquals(2, synth.fetchAllBrowsers(acme).size());
        assertEquals("Frankfurt", synth.fetchLocation(acme, "fra").name);
        assertEquals(1, synth.fetchAllLocations(acme).size());
        assertEquals(2, synth.fetchAllConfigurations(acme).size());
        assertEquals(1, synth.fetchConfigurations(acme, Optional.of("lab"), Optional.of("chrome"), Collections.emptySet()).size());
        assertEquals(1, synth.fetchConfigurations(acme, Optional.empty(), Optional.empty(), null, false).size());
        assertEquals(1600, synth.fetchNetworkProfile(acme, "3g").downloadKbps);
        assertEquals("3G", synth.fetchNetworkProfiles(acme).iterator().next().name);
        assertEquals(Integer.valueOf(390), synth.fetchDeviceEmulationProfile(acme, "phone").width);
        assertEquals(1, synth.fetchDeviceEmulationProfiles(acme).size());
        assertTrue(synth.enableNewJobEditorFeatureFlag(acme));
        assertFalse(synth.enableCustomRetryFeatureFlag(acme));
        assertFalse(synth.enableBrowserVersionsFeatureFlag(acme) || synth.enableMultipleSchedulesFeatureFlag(acme)
                || synth.enableJavascriptEditorFeatureFlag(acme) || synth.enableAPIMonitoringFeatureFlag(acme));
    }

    private static SynthCredential credential(String key, String value) throws Exception {
        return new ObjectMapper().convertValue(ImmutableMap.of("key", key, "value", value), SynthCredential.class);
    }

    @Test
    public void credentialVault() throws Exception {
        synth.saveCredential(acme, credential("b-pass", "secret-b"));
        synth.saveCredentials(acme, ImmutableSet.of(credential("a-pass", "secret-a"), credential("c-pass", "secret-c")));
        assertEquals("secret-a", synth.fetchCredential(acme, "a-pass").value);
        assertEquals(ImmutableSet.of("a-pass", "b-pass", "c-pass"), synth.fetchCredentialList(acme).keySet());

        List<SynthCredential> redacted = synth.fetchCredentials(acme, true, SynthCredentialSortField.KEY, true, Optional.empty(), Optional.empty()).getItems();
        assertEquals(Arrays.asList("a-pass", "b-pass", "c-pass"), redacted.stream().map(c -> c.key).collect(Collectors.toList()));
        assertNull(redacted.get(0).value);
        List<SynthCredential> full = synth.fetchCredentials(acme, false, SynthCredentialSortField.KEY, false, Optional.of("pass"), Optional.empty()).getItems();
        assertEquals(Arrays.asList("c-pass", "b-pass", "a-pass"), full.stream().map(c -> c.key).collect(Collectors.toList()));
        assertEquals("secret-c", full.get(0).value);
        assertEquals(1, synth.fetchCredentials(acme, false, SynthCredentialSortField.LAST_MODIFIED_USER, true, Optional.of("b-"), Optional.empty()).getItems().size());

        // the update must come at a later millisecond than the saves for the date sort to tell them apart
        long saved = System.currentTimeMillis();
        while (System.currentTimeMillis() == saved) {
            Thread.sleep(1);
        }
        synth.updateCredential(acme, credential("a-pass", "changed"));
        assertEquals("changed", synth.fetchCredential(acme, "a-pass").value);
        assertEquals(2, synth.fetchCredential(acme, "a-pass").version);
        List<SynthCredential> byDate = synth.fetchCredentials(acme, true, SynthCredentialSortField.LAST_MODIFIED_DATE, true, Optional.empty(), Optional.empty()).getItems();
        assertEquals("a-pass", byDate.get(2).key);
        synth.deleteCredential(acme, "b-pass");
        assertThrows(NotFoundException.class, () -> synth.fetchCredential(acme, "b-pass"));
        synth.deleteCredentials(acme, ImmutableSet.of("a-pass", "c-pass"));
        assertTrue(synth.fetchCredentialList(acme).isEmpty());
    }

    @Test
    public void agentsAndAgentGroupQueues() throws Exception {
        seed("/v1/agent/agent-1", ImmutableMap.of("agentGroupId", "lab", "pcName", "pc-1"));
        seed("/v1/agent/agent-2", ImmutableMap.of("agentGroupId", "lab", "pcName", "pc-2"));
        assertEquals(2, synth.fetchAgents(acme).size());
        assertEquals("pc-1", synth.fetchAgent(acme, "agent-1").pcName);

        SynthMeasurementSpec spec = new SynthMeasurementSpec().withUrl("https://shop.example/").withScheduleId("s-1");
        String queued = synth.requestMeasurement(acme, spec, Optional.of("agent-1")).getId();
        SynthAgentGroupQueue lab = synth.fetchAgentGroupQueue(acme, "lab");
        assertEquals(1, lab.length);
        assertEquals(2, lab.idleAgents);
        assertEquals(1, synth.fetchAgentGroupQueues(acme, false).size());
        assertEquals(2, synth.fetchAgentGroupQueues(acme, true).size());
        synth.clearAgentGroupQueue(acme, "lab", Optional.of("1"));
        assertEquals(1, synth.fetchAgentGroupQueue(acme, "lab").length);
        synth.clearAgentGroupQueue(acme, "lab", Optional.of("0"));
        assertEquals(0, synth.fetchAgentGroupQueue(acme, "lab").length);
        assertEquals(SynthMeasurementStatusCode.FAILED, synth.getMeasurementStatus(acme, queued).status.code);

        String running = synth.requestMeasurement(acme, spec, Optional.of("agent-2")).getId();
        synth.getMeasurementStatus(acme, running);
        assertEquals(1, synth.fetchAgentGroupQueue(acme, "lab").busyAgents);
        synth.clearAgentQueue(acme, "agent-2");
        assertEquals(SynthMeasurementStatusCode.FAILED, synth.getMeasurementStatus(acme, running).status.code);
        String scheduled = synth.requestMeasurement(acme, spec, Optional.empty()).getId();
        synth.deleteScheduleQueueTasks(acme, "s-1");
        assertEquals(SynthMeasurementStatusCode.FAILED, synth.getMeasurementStatus(acme, scheduled).status.code);

        synth.deleteAgent(acme, "agent-1");
        assertEquals(1, synth.fetchAgents(acme).size());
    }

    @Test
    public void onDemandProbeIsFalseOnNotFoundAndOnTransportFailure() throws Exception {
        assertFalse(synth.isSyntheticOnDemandSupported());
        SynthClientModule closed = new SynthClientModule(new SynthClientModule.Config("http://127.0.0.1:1", "http://127.0.0.1:1"));
        assertFalse(Guice.createInjector(closed).getInstance(SynthClient.class).isSyntheticOnDemandSupported());
    }

    @Test
    public void proxyCredentialsAnswerOnlyTheProxy() throws Exception {
        SynthClientModule.Config config = json.readValue("{\"proxyConfig\":{\"proxyHost\":\"127.0.0.1\",\"proxyPort\":3128,"
                + "\"proxyUsername\":\"user\",\"proxyPassword\":\"secret\"}}", SynthClientModule.Config.class);
        new SynthClientModule(config).getSynthJerseyClient();
        try {
            assertNull(Authenticator.requestPasswordAuthentication("shop.example", null, 443, "https", "", "basic", null,
                    Authenticator.RequestorType.SERVER));
            assertEquals("user", Authenticator.requestPasswordAuthentication("127.0.0.1", null, 3128, "http", "", "basic", null,
                    Authenticator.RequestorType.PROXY).getUserName());
        } finally {
            Authenticator.setDefault(null);
        }
    }

    @Test
    public void accountLimitNeedsAnAccountInTheCredentials() {
        HmacAuthCredentials service = new HmacAuthCredentials(Optional.empty(), "synth-ui", "synth-key");
        assertThrows(IllegalArgumentException.class, () -> synth.fetchAccountLimit(service));
    }

    @Test
    public void scheduleIdTravelsAsUnderscoreId() throws Exception {
        SynthSchedule read = json.readValue("{\"_id\":\"s-9\",\"appKey\":\"AD-1\",\"unknown\":1}", SynthSchedule.class);
        assertEquals("s-9", read.id);
        Map<?, ?> written = json.convertValue(read, Map.class);
        assertEquals("s-9", written.get("_id"));
        assertFalse(written.containsKey("id"));
    }
}
