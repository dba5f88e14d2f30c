package com.appdynamics.sim.agent.extensions.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appdynamics.sim.agent.extensions.api.events.EventSeverity;
import com.appdynamics.sim.agent.extensions.api.metrics.AggregatorType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;
import com.singularity.ee.agent.systemagent.AgentServices.Event;
import com.singularity.ee.agent.systemagent.AgentServices.Metric;
import com.singularity.ee.agent.systemagent.SystemAgent;
import com.appdynamics.voltron.test.utils.HttpUtils;
import com.singularity.ee.agent.systemagent.TestAgents;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent's HTTP listener as the machine agent stand-in starts it from its settings.
 */
public class MachineAgentListenerTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SystemAgent agent;
    private int port;

    @Before
    public void startAgent() throws Exception {
        port = HttpUtils.findFreePortOrFail();
        agent = TestAgents.start(folder, port);
    }

    @After
    public void stopAgent() {
        agent.stop();
    }

    @Test
    public void jsonApiReportsMetricsAndEvents() throws Exception {
        assertEquals(204, post("/api/v1/metrics", "application/json",
                "[{\"metricName\": \"Custom Metrics|Disk|Free\", \"aggregatorType\": \"AVERAGE\", \"value\": 42}]")
                .statusCode());
        assertEquals(204, post("/api/v1/events", "application/json",
                "[{\"eventSeverity\": \"WARN\", \"type\": \"disk\", \"summaryMessage\": \"almost full\","
                        + " \"properties\": {\"free\": 42}, \"details\": {\"mount\": \"/\"}}]").statusCode());
        assertEquals(204, post("/api/v1/ping", "text/plain", "").statusCode());

        assertEquals(List.of(new Metric("Custom Metrics|Disk|Free", AggregatorType.AVERAGE, 42)),
                agent.getServices().getMetrics());
        assertEquals(List.of(new Event(EventSeverity.WARN, "disk", "almost full", ImmutableMap.of("free", 42),
                ImmutableMap.of("mount", "/"))), agent.getServices().getEvents());
    }

    @Test
    public void legacyApiReportsMetricsAndEvents() throws Exception {
        assertEquals(204, get("/machineagent/metrics?name=Custom%20Metrics%7CLoad&value=3&type=sum").statusCode());
        HttpResponse<String> xmlReply = post("/machineagent/metrics", "application/xml",
                "<request><metric name=\"a\" value=\"7\" type=\"OBSERVATION\"/></request>");
        assertEquals(204, get("/machineagent/event?type=deploy&summary=done").statusCode());

        assertEquals(200, xmlReply.statusCode());
        assertTrue(xmlReply.body(), xmlReply.body().contains("<response-code>0</response-code>"));
        assertEquals(List.of(new Metric("Custom Metrics|Load", AggregatorType.SUM, 3),
                new Metric("a", AggregatorType.OBSERVATION, 7)), agent.getServices().getMetrics());
        assertEquals(List.of(new Event(EventSeverity.INFO, "deploy", "done", Collections.emptyMap(),
                Collections.emptyMap())), agent.getServices().getEvents());
    }

    @Test
    public void jsonThatDoesNotMapIsRejectedWith400() throws Exception {
        HttpResponse<String> reply = post("/api/v1/metrics", "application/json", "{\"metricName\": \"a\"}");

        assertEquals(400, reply.statusCode());
        assertTrue(reply.body(), reply.body().startsWith("Invalid JSON: "));
        assertTrue(agent.getServices().getMetrics().isEmpty());
    }

    @Test
    public void unknownAggregatorTypeIsRejectedWith400() throws Exception {
        assertEquals(400, post("/api/v1/metrics", "application/json",
                "[{\"metricName\": \"a\", \"aggregatorType\": \"MEDIAN\", \"value\": 1}]").statusCode());
        assertEquals(400, get("/machineagent/metrics?name=a&value=1&type=median").statusCode());
        assertTrue(agent.getServices().getMetrics().isEmpty());
    }

    @Test
    public void legacyGetWithoutValueReportsZero() throws Exception {
        assertEquals(204, get("/machineagent/metrics?name=a&type=sum").statusCode());

        assertEquals(List.of(new Metric("a", AggregatorType.SUM, 0)), agent.getServices().getMetrics());
    }

    @Test
    public void newConfigurationMovesTheListenerAndDisabledStopsIt() throws Exception {
        int newPort = HttpUtils.findFreePortOrFail();
        agent.applyConfiguration("agentServerConfig", serverConfig(true, newPort));

        assertEquals(204, post(newPort, "/api/v1/ping").statusCode());
        assertTrue(isDown(port));

        agent.applyConfiguration("agentServerConfig", serverConfig(false, newPort));
        assertTrue(isDown(newPort));
    }

    @Test
    public void portInUseLeavesTheListenerDownUntilAnotherConfiguration() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            agent.applyConfiguration("agentServerConfig", serverConfig(true, taken.getLocalPort()));
            assertTrue(isDown(port));
        }
        int newPort = HttpUtils.findFreePortOrFail();
        agent.applyConfiguration("agentServerConfig", serverConfig(true, newPort));
        assertEquals(204, post(newPort, "/api/v1/ping").statusCode());
    }

    private static ObjectNode serverConfig(boolean enabled, int port) {
        return MAPPER.createObjectNode().put("enabled", enabled).put("port", port).put("host", "127.0.0.1");
    }

    private static boolean isDown(int port) {
        try {
            post(port, "/api/v1/ping");
            return false;
        } catch (IOException e) {
            return true;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(port, path)).GET());
    }

    private HttpResponse<String> post(String path, String contentType, String body)
            throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(port, path)).header("Content-Type", contentType)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    private static HttpResponse<String> post(int port, String path) throws IOException, InterruptedException {
        return send(HttpRequest.newBuilder(uri(port, path)).POST(HttpRequest.BodyPublishers.noBody()));
    }

    private static HttpResponse<String> send(HttpRequest.Builder request) throws IOException, InterruptedException {
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static URI uri(int port, String path) {
        return URI.create("http://127.0.0.1:" + port + path);
    }
}
