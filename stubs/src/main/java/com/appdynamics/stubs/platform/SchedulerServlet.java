// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.appdynamics.eum.auth.HmacAuthHeaders;
import com.appdynamics.eum.rest.ApiErrorCodes;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in for the synthetic scheduler. It keeps the browser and API schedules of each account in
 * memory (new ids under "_id", the version counted up on each update), logs each change as a
 * coordinate event of the schedule's application, counts an account's schedules for its limit,
 * keeps the hourly demand published per scheduler, and checks each request's HMAC signature.
 */
public class SchedulerServlet extends StandIn.Service {

    private static final Pattern SCHEDULE = Pattern.compile("/v1(/api)?/schedule(?:/([^/]+))?");
    private static final Pattern UTILIZATION = Pattern.compile("/v1/schedule/private/([^/]+)/utilization");
    private static final Pattern LIMIT = Pattern.compile("/v1/account/([^/]+)/limit");
    private static final Pattern EVENTS = Pattern.compile("/v1/coordinate/event/([^/]+)");
    private static final Pattern DEMAND = Pattern.compile("/v1/demand/([^/]+)");

    /** Schedules by "/schedule/{id}" or "/api/schedule/{id}"; each holds its account as "account". */
    private final Map<String, ObjectNode> schedules = new LinkedHashMap<>();
    private final ArrayNode events = StandIn.JSON.createArrayNode();
    private final Map<String, JsonNode> demand = new LinkedHashMap<>();

    public SchedulerServlet(Properties settings, AccountServiceServlet accounts) {
        super(settings, accounts);
    }

    @Override
    void signed(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getRequestURI();
        String method = req.getMethod();
        String type = req.getHeader("Accept");
        String account = req.getHeader(HmacAuthHeaders.AUTH_ACCOUNT_HEADER);
        Matcher m;
        if ((m = SCHEDULE.matcher(path)).matches()) {
            schedule(req, resp, (m.group(1) == null ? "" : "/api") + "/schedule", m.group(2), account);
        } else if ((m = UTILIZATION.matcher(path)).matches() && method.equals("GET")) {
            List<String> keys = req.getParameterValues("key") == null ? null : Arrays.asList(req.getParameterValues("key"));
            ObjectNode page = StandIn.JSON.createObjectNode();
            for (ObjectNode schedule : schedules.values()) {
                String id = schedule.path("_id").asText();
                if (schedule.path("appKey").asText().equals(m.group(1)) && (keys == null || keys.contains(id))) {
                    page.withArray("items").addObject().put("scheduleId", id)
                            .set("locationCodes", schedule.path("locationCodes"));
                }
            }
            StandIn.json(resp, type, page);
        } else if ((m = LIMIT.matcher(path)).matches() && method.equals("GET")) {
            String limited = m.group(1);
            long count = schedules.values().stream().filter(s -> s.path("account").asText().equals(limited)).count();
            StandIn.json(resp, type, StandIn.JSON.createObjectNode().put("account", limited).put("schedules", count));
        } else if ((m = EVENTS.matcher(path)).matches() && method.equals("GET")) {
            String after = req.getParameter("filterAfterEventId");
            ObjectNode reply = StandIn.JSON.createObjectNode();
            for (JsonNode event : events) {
                if (event.path("appKey").asText().equals(m.group(1))
                        && (after == null || event.path("eventId").asLong() > Long.parseLong(after))) {
                    reply.withArray("events").add(event);
                }
            }
            StandIn.json(resp, type, reply);
        } else if ((m = DEMAND.matcher(path)).matches() && method.equals("POST")) {
            demand.put(m.group(1), StandIn.JSON.readTree(req.getInputStream()));
            StandIn.json(resp, type, demand.get(m.group(1)));
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No such path: " + method + " " + path);
        }
    }

    private void schedule(HttpServletRequest req, HttpServletResponse resp, String kind, String id, String account) throws IOException {
        String method = req.getMethod();
        String type = req.getHeader("Accept");
        ObjectNode held = id == null ? null : schedules.get(kind + "/" + id);
        if (id == null && method.equals("GET")) {
            ObjectNode page = StandIn.JSON.createObjectNode();
            page.putArray("items");
            String appKey = req.getParameter("appKey");
            schedules.forEach((key, schedule) -> {
                if (key.startsWith(kind + "/") && Objects.equals(schedule.path("account").asText(null), account)
                        && (appKey == null || schedule.path("appKey").asText().equals(appKey))) {
                    page.withArray("items").add(schedule);
                }
            });
            StandIn.json(resp, type, page);
        } else if (id == null && method.equals("POST")) {
            ObjectNode schedule = (ObjectNode) StandIn.JSON.readTree(req.getInputStream());
            schedule.put("_id", UUID.randomUUID().toString()).put("version", 0).put("account", account);
            keep(kind, schedule, "CREATED");
            StandIn.json(resp, type, schedule);
        } else if (held == null || !Objects.equals(held.path("account").asText(null), account)) {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No schedule " + id);
        } else if (method.equals("GET")) {
            StandIn.json(resp, type, held);
        } else if (method.equals("PUT")) {
            ObjectNode schedule = (ObjectNode) StandIn.JSON.readTree(req.getInputStream());
            schedule.put("_id", id).put("version", held.path("version").asInt() + 1).put("account", account);
            keep(kind, schedule, "UPDATED");
            StandIn.json(resp, type, schedule);
        } else if (method.equals("DELETE")) {
            schedules.remove(kind + "/" + id);
            event(held, "DELETED");
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else {
            StandIn.error(resp, ApiErrorCodes.NOT_FOUND, "No such path: " + method + " " + req.getRequestURI());
        }
    }

    private void keep(String kind, ObjectNode schedule, String change) {
        schedules.put(kind + "/" + schedule.path("_id").asText(), schedule);
        event(schedule, change);
    }

    private void event(ObjectNode schedule, String change) {
        int eventId = events.size() + 1;
        events.addObject().put("eventId", eventId).put("type", change)
                .put("scheduleId", schedule.path("_id").asText()).put("appKey", schedule.path("appKey").asText());
    }
}
