// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;

import com.appdynamics.eum.auth.HmacAuthHeaders;
import com.appdynamics.eum.rest.ApiErrorCodes;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the synthetic shepherd, which hands measurements to the agents that run them in a
 * browser. It keeps in memory the catalogue that is PUT to its paths (browsers, locations,
 * configurations, network and device-emulation profiles, feature flags),
 * the agents that check in by PUT /v1/agent/{id}, each account's credential vault, and the
 * measurements it is asked for. A measurement moves one step on each read of its status: PENDING,
 * RUNNING, then COMPLETED with a script output and a screenshot (a plain image drawn here in place
 * of a browser's), or FAILED when it names neither URL nor script or is cleared from its queue.
 * Queues are counted from the pending measurements and the agents of each agent group. Each
 * request's HMAC signature is checked. The unsigned on-demand feature probe is always answered
 * 404: this stand-in offers no paid feature.
 */
public class ShepherdServlet extends StandIn.Service {

    private static final String PUBLIC_QUEUE = "public";
    private static final Pattern MEASUREMENT = Pattern.compile("/v1/measurement(?:/([^/]+)(/spec|/output)?)?");
    private static final Pattern SCREENSHOT = Pattern.compile("/v1/screenshot/([^/]+)(?:/thumbnail/(-?\\d+))?");
    private static final Pattern CREDENTIAL = Pattern.compile("/v1/credential(?:/([^/]+))?");
    private static final Pattern AGENT_QUEUE = Pattern.compile("/v1/agent/([^/]+)/queue");
    private static final Pattern GROUP_QUEUE = Pattern.compile("/v1/agentgroup/queue(?:/([^/]+)(?:/priority/(\\d+))?)?");
    private static final List<String> LISTS = Arrays.asList("/v1.1/browser", "/v1/location", "/v1.1/configuration");
    private static final List<String> PAGES = Arrays.asList("/v1/agent", "/v1/network/profile", "/v1/device_emulation/profile");

    private final Map<String, JsonNode> held = new TreeMap<>();
    private final Map<String, ObjectNode> measurements = new LinkedHashMap<>();
    private final Map<String, JsonNode> specs = new LinkedHashMap<>();
    private final Map<String, JsonNode> outputs = new LinkedHashMap<>();
    private final Map<String, byte[]> screenshots = new LinkedHashMap<>();
    private final Map<String, Map<String, ObjectNode>> vaults = new LinkedHashMap<>();

    public ShepherdServlet(Properties settings, AccountServiceServlet accounts) {
        super(settings, accounts);
    }

    @Override
    boolean unsigned(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (req.getMethod().equals("OPTIONS") && req.getRequestURI().equals("/v1/feature/ondemand")) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "This shepherd offers no on-demand feature");
            return true;
        }
        return false;
    }

    @Override
    void signed(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        String method = req.getMethod();
        String type = req.getHeader("Accept");
        Matcher m;
        if ((m = MEASUREMENT.matcher(path)).matches()) {
            measurement(req, resp, m.group(1), m.group(2));
        } else if ((m = SCREENSHOT.matcher(path)).matches() && method.equals("GET")) {
            screenshot(resp, m.group(1), m.group(2));
        } else if ((m = CREDENTIAL.matcher(path)).matches()) {
            String account = String.valueOf(req.getHeader(HmacAuthHeaders.AUTH_ACCOUNT_HEADER));
            credential(req, resp, vaults.computeIfAbsent(account, a -> new TreeMap<>()), m.group(1));
        } else if ((m = AGENT_QUEUE.matcher(path)).matches() && method.equals("DELETE")) {
            String agentId = m.group(1);
            clear(measurement -> measurement.path("agentId").asText().equals(agentId), "Cleared from the agent's queue");
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else if ((m = GROUP_QUEUE.matcher(path)).matches()) {
            queue(req, resp, m.group(1), m.group(2));
        } else if (path.equals("/v1/queue/task") && method.equals("DELETE")) {
            String scheduleId = req.getParameter("scheduleId");
            clear(measurement -> measurement.path("scheduleId").asText().equals(scheduleId), "Queue task deleted");
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else if (method.equals("PUT")) {
            JsonNode item = StandIn.JSON.readTree(req.getInputStream());
            if (path.startsWith("/v1/agent/")) {
                ((ObjectNode) item).put("id", path.substring("/v1/agent/".length()));
            }
            held.put(path, item);
            StandIn.json(resp, type, item);
        } else if (method.equals("GET") && held.containsKey(path)) {
            StandIn.json(resp, type, held.get(path));
        } else if (method.equals("GET") && path.startsWith("/v1/featureFlag/")) {
            StandIn.json(resp, type, false);
        } else if (method.equals("GET") && (LISTS.contains(path) || PAGES.contains(path))) {
            ArrayNode items = StandIn.JSON.createArrayNode();
            for (Map.Entry<String, JsonNode> entry : held.entrySet()) {
                if (entry.getKey().matches(Pattern.quote(path) + "/[^/]+") && configurationWanted(req, entry.getValue())) {
                    items.add(entry.getValue());
                }
            }
            StandIn.json(resp, type, PAGES.contains(path) ? page(items) : items);
        } else if (method.equals("DELETE") && path.startsWith("/v1/agent/") && held.remove(path) != null) {
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "Nothing at " + method + " " + path);
        }
    }

    /** Configurations are filtered by location, browser, keys and whether private ones are wanted. */
    private static boolean configurationWanted(HttpServletRequest req, JsonNode configuration) {
        if (!req.getRequestURI().equals("/v1.1/configuration")) {
            return true;
        }
        String[] keys = req.getParameterValues("key");
        return (req.getParameter("location") == null || req.getParameter("location").equals(configuration.path("location").asText()))
                && (req.getParameter("browser") == null || req.getParameter("browser").equals(configuration.path("browser").asText()))
                && (keys == null || Arrays.asList(keys).contains(configuration.path("key").asText()))
                && (Boolean.parseBoolean(req.getParameter("includePrivate")) || !configuration.path("private").asBoolean());
    }

    private static ObjectNode page(ArrayNode items) {
        ObjectNode page = StandIn.JSON.createObjectNode();
        page.set("items", items);
        return page;
    }

    private void measurement(HttpServletRequest req, HttpServletResponse resp, String id, String part) throws IOException {
        String type = req.getHeader("Accept");
        ObjectNode measurement = id == null ? null : measurements.get(id);
        if (id == null && req.getMethod().equals("POST")) {
            JsonNode spec = StandIn.JSON.readTree(req.getInputStream());
            String agentId = req.getParameter("agentId");
            JsonNode agent = agentId == null ? null : held.get("/v1/agent/" + agentId);
            if (agentId != null && agent == null) {
                StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No agent " + agentId);
                return;
            }
            measurement = StandIn.JSON.createObjectNode().put("id", UUID.randomUUID().toString()).put("agentId", agentId)
                    .put("agentGroupId", agent == null ? PUBLIC_QUEUE : agent.path("agentGroupId").asText())
                    .put("scheduleId", spec.path("scheduleId").asText(null)).put("priority", 0);
            status(measurement, "PENDING", "Queued");
            measurements.put(measurement.path("id").asText(), measurement);
            specs.put(measurement.path("id").asText(), spec);
            StandIn.json(resp, type, measurement);
        } else if (measurement == null || !req.getMethod().equals("GET")) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No measurement " + id);
        } else if (part == null) {
            advance(measurement);
            StandIn.json(resp, type, measurement);
        } else if (part.equals("/spec")) {
            StandIn.json(resp, type, specs.get(id));
        } else if (outputs.containsKey(id)) {
            StandIn.json(resp, type, outputs.get(id));
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "Measurement " + id + " has no output yet");
        }
    }

    private static void status(ObjectNode measurement, String code, String message) {
        measurement.putObject("status").put("code", code).put("userMessage", message);
    }

    private static String code(JsonNode measurement) {
        return measurement.path("status").path("code").asText();
    }

    /** One step of a measurement's run; at its end it leaves its output and screenshot here. */
    private void advance(ObjectNode measurement) throws IOException {
        String id = measurement.path("id").asText();
        JsonNode spec = specs.get(id);
        if (code(measurement).equals("PENDING")) {
            status(measurement, "RUNNING", "Running");
        } else if (code(measurement).equals("RUNNING") && spec.path("url").isMissingNode() && spec.path("script").isMissingNode()) {
            status(measurement, "FAILED", "Nothing to measure: the spec names neither URL nor script");
        } else if (code(measurement).equals("RUNNING")) {
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(spec.path("url").asText(spec.path("script").toString()).hashCode()));
            graphics.fillRect(0, 0, 640, 480);
            graphics.dispose();
            byte[] screenshot = jpeg(image);
            String hash = DigestUtils.sha256Hex(screenshot);
            screenshots.put(hash, screenshot);
            ObjectNode output = StandIn.JSON.createObjectNode().put("measurementId", id);
            output.putArray("screenshots").add(hash);
            outputs.put(id, output);
            status(measurement, "COMPLETED", "Completed");
        }
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private void screenshot(HttpServletResponse resp, String hash, String width) throws IOException {
        byte[] screenshot = screenshots.get(hash);
        if (screenshot == null) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No screenshot " + hash);
            return;
        }
        if (width != null) {
            int w = Integer.parseInt(width);
            if (w < 1) {
                StandIn.error(resp, ApiErrorCodes.BAD_REQUEST, "Thumbnail width must be positive");
                return;
            }
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(screenshot));
            int h = Math.max(1, image.getHeight() * w / image.getWidth());
            BufferedImage thumbnail = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = thumbnail.createGraphics();
            graphics.drawImage(image, 0, 0, w, h, null);
            graphics.dispose();
            screenshot = jpeg(thumbnail);
        }
        resp.setContentType("image/jpeg");
        resp.getOutputStream().write(screenshot);
    }

    /** Every pending measurement that the test picks ends FAILED with the message. */
    private void clear(Predicate<JsonNode> test, String message) {
        for (ObjectNode measurement : measurements.values()) {
            if (!code(measurement).equals("COMPLETED") && !code(measurement).equals("FAILED") && test.test(measurement)) {
                status(measurement, "FAILED", message);
            }
        }
    }

    private void queue(HttpServletRequest req, HttpServletResponse resp, String group, String priority) throws IOException {
        String type = req.getHeader("Accept");
        if (req.getMethod().equals("DELETE") && group != null) {
            clear(measurement -> measurement.path("agentGroupId").asText().equals(group)
                    && (priority == null || measurement.path("priority").asText().equals(priority)), "Cleared from the queue");
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
            return;
        }
        Map<String, ObjectNode> queues = new TreeMap<>();
        queues.put(PUBLIC_QUEUE, emptyQueue(PUBLIC_QUEUE));
        for (Map.Entry<String, JsonNode> entry : held.entrySet()) {
            if (entry.getKey().matches("/v1/agent/[^/]+")) {
                ObjectNode queue = queues.computeIfAbsent(entry.getValue().path("agentGroupId").asText(), ShepherdServlet::emptyQueue);
                boolean busy = measurements.values().stream().anyMatch(measurement -> code(measurement).equals("RUNNING")
                        && measurement.path("agentId").asText().equals(entry.getValue().path("id").asText()));
                queue.put(busy ? "busyAgents" : "idleAgents", queue.path(busy ? "busyAgents" : "idleAgents").asInt() + 1);
            }
        }
        for (ObjectNode measurement : measurements.values()) {
            ObjectNode queue = queues.computeIfAbsent(measurement.path("agentGroupId").asText(), ShepherdServlet::emptyQueue);
            if (code(measurement).equals("PENDING")) {
                queue.put("length", queue.path("length").asInt() + 1);
                ObjectNode byPriority = queue.with("lengthByPriority");
                byPriority.put(measurement.path("priority").asText(), byPriority.path(measurement.path("priority").asText()).asInt() + 1);
            }
        }
        if (group != null && queues.containsKey(group)) {
            StandIn.json(resp, type, queues.get(group));
        } else if (group != null) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No agent group " + group);
        } else {
            ArrayNode items = StandIn.JSON.createArrayNode();
            queues.forEach((name, queue) -> {
                if (name.equals(PUBLIC_QUEUE) || Boolean.parseBoolean(req.getParameter("includePrivateQueues"))) {
                    items.add(queue);
                }
            });
            StandIn.json(resp, type, page(items));
        }
    }

    private static ObjectNode emptyQueue(String group) {
        ObjectNode queue = StandIn.JSON.createObjectNode().put("busyAgents", 0).put("idleAgents", 0).put("length", 0);
        queue.putObject("agentGroup").put("id", group);
        queue.putObject("lengthByPriority");
        return queue;
    }

    private void credential(HttpServletRequest req, HttpServletResponse resp, Map<String, ObjectNode> vault, String key) throws IOException {
        String method = req.getMethod();
        String type = req.getHeader("Accept");
        String user = req.getHeader(HmacAuthHeaders.AUTH_CLIENT_HEADER);
        if (method.equals("POST") && "upload".equals(key)) {
            ArrayNode saved = StandIn.JSON.createArrayNode();
            for (JsonNode credential : StandIn.JSON.readTree(req.getInputStream())) {
                ObjectNode old = vault.get(credential.path("key").asText());
                vault.put(credential.path("key").asText(), stamp((ObjectNode) credential, old, user));
                saved.add(credential.path("key").asText());
            }
            StandIn.json(resp, type, saved);
        } else if (method.equals("POST") || (method.equals("PUT") && key == null)) {
            ObjectNode credential = (ObjectNode) StandIn.JSON.readTree(req.getInputStream());
            ObjectNode old = vault.get(credential.path("key").asText());
            if (method.equals("POST") == (old != null)) {
                StandIn.error(resp, method.equals("POST") ? ApiErrorCodes.CONFLICT : ApiErrorCodes.NOT_FOUND,
                        "Credential " + credential.path("key").asText() + (old != null ? " exists" : " does not exist"));
                return;
            }
            vault.put(credential.path("key").asText(), stamp(credential, old, user));
            StandIn.json(resp, type, credential);
        } else if (method.equals("GET") && key == null) {
            listCredentials(req, resp, vault);
        } else if (method.equals("DELETE") && key == null) {
            String[] keys = req.getParameterValues("keys");
            vault.keySet().removeAll(Arrays.asList(keys == null ? new String[0] : keys));
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else if (key == null || !vault.containsKey(key)) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No credential " + key);
        } else if (method.equals("GET")) {
            StandIn.json(resp, type, vault.get(key));
        } else if (method.equals("DELETE")) {
            StandIn.json(resp, type, vault.remove(key));
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "Nothing at " + method + " " + req.getRequestURI());
        }
    }

    private static ObjectNode stamp(ObjectNode credential, ObjectNode old, String user) {
        return credential.put("version", old == null ? 1 : old.path("version").asLong() + 1)
                .put("lastEditUser", user).put("lastEditTimestamp", System.currentTimeMillis());
    }

    private static void listCredentials(HttpServletRequest req, HttpServletResponse resp, Map<String, ObjectNode> vault) throws IOException {
        String mode = req.getParameter("mode");
        String type = req.getHeader("Accept");
        if ("LIST".equals(mode)) {
            ObjectNode list = StandIn.JSON.createObjectNode();
            vault.forEach((key, credential) -> list.put(key, credential.path("lastEditUser").asText()));
            StandIn.json(resp, type, list);
            return;
        }
        Map<String, Comparator<JsonNode>> sorts = new LinkedHashMap<>();
        sorts.put("KEY", Comparator.comparing(credential -> credential.path("key").asText()));
        sorts.put("LAST_MODIFIED_USER", Comparator.comparing(credential -> credential.path("lastEditUser").asText()));
        sorts.put("LAST_MODIFIED_DATE", Comparator.comparingLong(credential -> credential.path("lastEditTimestamp").asLong()));
        Comparator<JsonNode> sort = sorts.get(req.getParameter("sort"));
        if (!("REDACTED".equals(mode) || "FULL".equals(mode)) || sort == null) {
            StandIn.error(resp, ApiErrorCodes.BAD_REQUEST, "Unknown mode or sort: " + mode + ", " + req.getParameter("sort"));
            return;
        }
        String search = req.getParameter("search");
        List<JsonNode> found = new ArrayList<>();
        for (ObjectNode credential : vault.values()) {
            if (search == null || credential.path("key").asText().contains(search)) {
                found.add(mode.equals("FULL") ? credential : credential.deepCopy().without("value"));
            }
        }
        found.sort(Boolean.parseBoolean(req.getParameter("ascSortDir")) ? sort : sort.reversed());
        StandIn.json(resp, type, page(StandIn.JSON.createArrayNode().addAll(found)));
    }
}
